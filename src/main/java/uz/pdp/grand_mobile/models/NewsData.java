/*
 * Holds one news item whose name and description can only be read by language. getNewsName and
 * getNewsDescription pass the three stored forms to Translation.pick, while url, time and company
 * are read as stored.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "news".
 * The database client fills it through its setters.
 */
public class NewsData {
    private String name;
    private String nameRu;
    private String nameKr;
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    private String url;
    private String time;
    private String company;

    public NewsData() {
    }

    /**
     * Example: with lang "ru", nameRu "B" and name "A", this returns "B"; with nameRu unset it
     * returns "A". A null lang throws, since pick calls lang.equals.
     */
    public String getNewsName(String lang) {
        return Translation.pick(lang, name, nameRu, nameKr);
    }

    public String getNewsDescription(String lang) {
        return Translation.pick(lang, description, descriptionRu, descriptionKr);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNameKr(String nameKr) {
        this.nameKr = nameKr;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
    }

    public void setDescriptionKr(String descriptionKr) {
        this.descriptionKr = descriptionKr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * time is kept as text, and nothing in this class orders items by it.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
