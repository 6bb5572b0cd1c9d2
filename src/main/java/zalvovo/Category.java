package zalvovo;

/*
 * A search result: code, title and postcoordination availability (0 no, 1 available, 2 required).
 */
public class Category {
    public String Code, Title;
    public int PostcoordinationAvailability;
}
