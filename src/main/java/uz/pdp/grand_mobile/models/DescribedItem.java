/*
 * Extends OrderedItem with a description in three forms and a ussd string, all filled through the
 * empty constructor and the setters. TarifData and ServicePagerData reuse it unchanged.
 */
package uz.pdp.grand_mobile.models;

/**
 * A row with a description in the three languages and the USSD code that activates it ("-" for
 * none).
 */
public class DescribedItem extends OrderedItem {
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    private String ussd;

    public DescribedItem() {
    }

    /**
     * Each getter returns its field as stored, with no Translation fallback, so an unset Ru or Kr
     * text reads as null.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
    }

    public String getDescriptionKr() {
        return descriptionKr;
    }

    public void setDescriptionKr(String descriptionKr) {
        this.descriptionKr = descriptionKr;
    }

    public String getUssd() {
        return ussd;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }
}
