package zalvovo;

/*
 * An ICD-10 code mapped to an ICD-11 code.
 */
public class CIE10 {
    public String Icd10Code, Icd10Title;
}
