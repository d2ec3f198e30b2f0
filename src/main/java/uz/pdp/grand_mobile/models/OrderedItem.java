/*
 * Base row type for contacts, described items, network groups and USSD codes. It holds four
 * strings, order and a name in plain, Ru and Kr form, each returned as stored.
 */
package uz.pdp.grand_mobile.models;

/**
 * A list row read from the database: its numeric order as a string, and its name in the three
 * languages. The database client fills it through its setters.
 */
public class OrderedItem {
    /**
     * Kept as text: sorting rows by it as strings would put "10" before "9", so numeric order
     * needs parsing.
     */
    private String order;
    private String name;
    private String nameRu;
    private String nameKr;

    public OrderedItem() {
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public String getNameKr() {
        return nameKr;
    }

    public void setNameKr(String nameKr) {
        this.nameKr = nameKr;
    }
}
