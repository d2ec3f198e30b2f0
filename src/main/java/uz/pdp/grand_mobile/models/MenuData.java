/*
 * Holds three independent strings, url, urlRu and urlKr, each read back exactly as set.
 */
package uz.pdp.grand_mobile.models;

/**
 * A drawer link from the "bok_panel" node: a url, or a text in three languages.
 * The database client fills it through its setters.
 */
public class MenuData {
    private String url;
    private String urlRu;
    private String urlKr;

    public MenuData() {
    }

    /**
     * No Translation.pick applies here, so a caller choosing by language gets null for any form
     * the data left unset.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlRu() {
        return urlRu;
    }

    public void setUrlRu(String urlRu) {
        this.urlRu = urlRu;
    }

    public String getUrlKr() {
        return urlKr;
    }

    public void setUrlKr(String urlKr) {
        this.urlKr = urlKr;
    }
}
