/*
 * Holds a name in plain, Ru and Kr form, each returned exactly as stored.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "operators/<key>/services": the service's menu name.
 * The database client fills it through its setters.
 */
public class ServiceData {
    /**
     * Unlike OrderedItem it carries no order, so nothing in this type ranks services. Its getters
     * apply no Translation fallback.
     */
    private String name;
    private String nameRu;
    private String nameKr;

    public ServiceData() {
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
