/*
 * Runs an interactive console menu that queries a classification service through one shared
 * Linealization object, set up once before the loop with its linearization name, release and an
 * APIConnection. Each pass reads an option and calls SearchByTerm, SearchByCode or GetMapping on
 * that object, or GetPostcoordination and GetChilds on a returned entity, then prints the results
 * in Spanish. Options 2, 3 and 5 all start from SearchByCode and work from its returned list, so
 * one lookup path feeds the detail, postcoordination and child listings. The loop repeats while
 * the user answers S or s.
 */
import zalvovo.APIConnection;
import zalvovo.CIE10;
import zalvovo.Category;
import zalvovo.Linealization;
import zalvovo.LinearizationEntity;
import zalvovo.PostcoordinationInfo;

import java.util.ArrayList;

public class TestICD11 {
    
    public static void main(String[] args) throws Exception {
        // The single Linealization instance holds both the linearization identity and the
        // connection settings, and every query in the loop goes through it, so all of these fields
        // are filled in before the menu starts.
        Linealization linealization = new Linealization();        
        // Definir el linearization
        linealization.Name="mms";
        linealization.ReleaseId="2021-05";
        
        // Definir la conexion
        linealization.Connection= new APIConnection();
        linealization.Connection.APIVersion="v2";
        linealization.Connection.Language = "es";
        linealization.Connection.URLAPI=System.getProperty("URLAPI", "https://id.who.int");
        linealization.Connection.WithSecurity=true;
        linealization.Connection.URLSecurity="http://localhost:16672/api/tokens";
        linealization.Connection.URLMapping="http://localhost:47871/api/Mappings";
        
        // Variable para controlar la opción
        String opcion;
        // Variable para controlar la repetición
        String continuar;
        // A do-while is used so the menu is shown at least once before the continue question is
        // asked.
        do{
        System.out.println("Cual acción desea realizar?");
        System.out.println("1. Búsqueda en la CIE-11");
        System.out.println("2. Búsqueda por un código específico");        
        System.out.println("3. Búsqueda de poscoordinación");                
        System.out.println("4. Búsqueda de CIE-10 correspondientes");   
        System.out.println("5. Búsqueda de entidades hijo");                        
         // The option is compared as an exact string, so input such as " 1" or "6" matches no
         // case; nothing is searched and control goes straight to the continue prompt.
         opcion = System.console().readLine();
            switch(opcion){
                case "1":
                    System.out.println("Ingrese el término a buscar:");
                    String term=System.console().readLine();                    
                    
                    // Buscar en la clasificación
                    ArrayList<Category> categories=linealization.SearchByTerm(term);
                    
                    // Desplegar la información
                    for(Category Item: categories )
                      {
                          // This default text stays when the availability value is none of 0, 1 or
                          // 2.
                          String PosAvailability = "Sin información"; 
                          // Turns the numeric availability into text: value 0 prints "NO", value 1
                          // prints "Disponible", value 2 prints "Obligatoria", and any other
                          // value, for example 3, keeps "Sin información". Case 2 needs no break
                          // because it is the last case.
                          switch(Item.PostcoordinationAvailability )
                          {
                              case 0: 
                                  PosAvailability="NO";
                                  break;
                              case 1: 
                                  PosAvailability="Disponible";
                                  break;
                              case 2:
                                  PosAvailability="Obligatoria";
                          }
                          System.out.println("Codigo: " + Item.Code + " Titulo: " + Item.Title + " Poscoordinación? " + PosAvailability); 
                          
                      }
                    break;
                case "2":
                    System.out.println("Ingrese el código que desea consultar:");
                    String SelectedCode = System.console().readLine();
                    ArrayList<LinearizationEntity> Entities = linealization.SearchByCode(SelectedCode); 
                    // More than one returned entity means the entered code is postcoordinated and
                    // made of several base codes, so only their codes and titles are listed. A
                    // single entity gets the full detail listing below.
                    if(Entities.size()>1)
                    {
                        System.out.println("El código ingresado está poscoordinado e integra los siguientes códigos base:");
                        for(LinearizationEntity Entity: Entities)
                        {
                            System.out.println(Entity.Code+"-"+Entity.Title);
                        }
                    }
                    else if(Entities.isEmpty())
                        System.out.println("No se encuentran resultados");
                    else {
                        System.out.println("La entidad que seleccionó es: ");
                        System.out.println("URI: "+Entities.get(0).Id);
                        System.out.println("Código: "+Entities.get(0).Code);
                        System.out.println("Título: "+Entities.get(0).Title);
                        System.out.println("Definición: "+Entities.get(0).Definition      );
                        System.out.println("Definición extensa: "+Entities.get(0).LongDefinition);
                        System.out.println("Nombre completo especificado: "+Entities.get(0).FullySpecifiedName);
                        System.out.println("Fuente: "+Entities.get(0).Source);
                        System.out.println("Nota codificación: "+Entities.get(0).CodingNote);
                        System.out.println("Nivel: "+Entities.get(0).ClassKind);
                        // Childs, Parent and the other collection fields are joined into the
                        // string directly, so what is printed is whatever their toString produces.
                        System.out.println("Hijos: "+ Entities.get(0).Childs);
                        System.out.println("Padres: "+Entities.get(0).Parent);
                        System.out.println("Codificado en otra parte: "+Entities.get(0).FoundationChildElsewhere);
                        System.out.println("Términos del índice: "+Entities.get(0).IndexTerm);
                        System.out.println("Inclusiones: "+Entities.get(0).Inclusion);
                        System.out.println("Exclusiones: "+Entities.get(0).Exclusion);
                        System.out.println("Pooscoordinación disponible: "+Entities.get(0).PostcoordinationScale);
                        System.out.println("URL de navegación: "+Entities.get(0).BrowserUrl);
                    }
                    break;
                case "3":
                    System.out.println("Ingrese el código que desea consultar:");
                    String SelCodPost = System.console().readLine();
                    ArrayList<LinearizationEntity> EntitiesPost = linealization.SearchByCode(SelCodPost);
                    // Only the first entity from SearchByCode is asked for its postcoordination
                    // axes, so when a code returns several base entities, the axes of the others
                    // are not shown.
                    ArrayList<PostcoordinationInfo> Postcoordinations = EntitiesPost.isEmpty() ? new ArrayList<>() : EntitiesPost.get(0).GetPostcoordination();
                    // An empty list prints nothing for this option, unlike options 4 and 5, which
                    // print "No se encuentran resultados".
                    if(Postcoordinations.size()>0)
                    {
                        System.out.println("Las Poscoordinaciones disponibles son:");
                        for(PostcoordinationInfo PostCoordination: Postcoordinations)
                        {
                            System.out.println("\tEje: "+PostCoordination.AxisName);
                            System.out.println("\t\tPoscoordinación obligatoria: "+PostCoordination.RequiredPostcoordination);
                            System.out.println("\t\tPermite múltiples valores? "+PostCoordination.AllowMultipleValues);
                            System.out.println("\t\tLas entidades con las que se puede posccordinar son: ");
                            // Each axis lists its ScaleEntities, which the printed label describes
                            // as the entities this code can be postcoordinated with on that axis.
                            for(LinearizationEntity Entity: PostCoordination.ScaleEntities)
                            {
                                System.out.println("\t\t\t"+Entity.Code +"-"+Entity.Title);
                            }
                        }
                    }
                    break;
                case "4":
                    System.out.println("Ingrese el código que desea consultar:");
                    String SelMapping = System.console().readLine();
                    // GetMapping receives the entered code as typed and returns the corresponding
                    // ICD-10 entries, each printed as code and title.
                    ArrayList<CIE10> Mapping = linealization.GetMapping(SelMapping);
                    if(Mapping.size()>0)
                    {
                        System.out.println("\tLos códigos CIE-10 asociados al código ingresado son:");
                        for(CIE10 CIE10Found:Mapping)                        
                        {
                            System.out.println("\t\t"+CIE10Found.Icd10Code +"-"+CIE10Found.Icd10Title);
                        }                        
                    }
                    else 
                        System.out.println("No se encuentran resultados");
                    break;
                case "5":
                    System.out.println("Ingrese el código que desea consultar:");
                    String SelectedForChilds = System.console().readLine();
                    ArrayList<LinearizationEntity> ParentEntity = linealization.SearchByCode(SelectedForChilds);
                    // This is the same split check as in option 2: a postcoordinated code lists
                    // its base codes instead of children, because children are fetched only when a
                    // single entity comes back.
                    if(ParentEntity.size()>1)
                    {
                        System.out.println("El código ingresado está poscoordinado e integra los siguientes códigos base:");
                        for(LinearizationEntity Entity: ParentEntity)
                        {
                            System.out.println(Entity.Code+"-"+Entity.Title);
                        }                        
                    }
                    else {
                        // GetChilds is called on the single entity returned for the code, and an
                        // empty result falls through to the "No se encuentran resultados" message.
                        ArrayList<LinearizationEntity> Childs = ParentEntity.isEmpty() ? new ArrayList<>() : ParentEntity.get(0).GetChilds();
                        if(Childs.size()>0)
                        {
                            System.out.println("Las entidades hijo del código ingresado son:");
                            for(LinearizationEntity Entity:Childs)
                            {
                                System.out.println(Entity.Code+"-"+Entity.Title);
                            }
                        }
                        else
                            System.out.println("No se encuentran resultados");
                    }
                    break;
                            
        }
        // Any answer other than exactly S or s, including "si" or an empty line, ends the loop and
        // the program.
        System.out.println("\nDesea realizar otra búsqueda(S/N)?");        
      continuar=System.console().readLine();
      }while("S".equals(continuar)||"s".equals(continuar));
    }
}
