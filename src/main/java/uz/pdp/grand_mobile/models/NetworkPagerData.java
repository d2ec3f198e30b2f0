/*
 * Holds one package as plain strings, separate from OrderedItem. It keeps an order, then nomi,
 * narxi, muddati, mb and description each in a plain, Ru and Kr form, and one ussd code.
 */
package uz.pdp.grand_mobile.models;

/**
 * One internet package of a network group.
 * The database client fills it through its setters.
 */
public class NetworkPagerData {
    /**
     * Declared here rather than inherited, so this class cannot be passed where an OrderedItem is
     * expected. Because the value is text, "10" compares before "9".
     */
    private String order;
    private String nomi;
    private String nomiRu;
    private String nomiKr;
    private String narxi;
    private String narxiRu;
    private String narxiKr;
    private String muddati;
    private String muddatiRu;
    private String muddatiKr;
    private String mb;
    private String mbRu;
    private String mbKr;
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    /**
     * Only this field has no Ru or Kr form, so one code serves every language.
     */
    private String ussd;

    /**
     * The empty public constructor lets the client create an instance before it calls the setters.
     */
    public NetworkPagerData() {
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getNomi() {
        return nomi;
    }

    public void setNomi(String nomi) {
        this.nomi = nomi;
    }

    /**
     * Ru and Kr getters return the stored value unchanged. No Translation fallback applies, so a
     * missing translation reads as null and the caller has to fall back itself.
     */
    public String getNomiRu() {
        return nomiRu;
    }

    public void setNomiRu(String nomiRu) {
        this.nomiRu = nomiRu;
    }

    public String getNomiKr() {
        return nomiKr;
    }

    public void setNomiKr(String nomiKr) {
        this.nomiKr = nomiKr;
    }

    public String getNarxi() {
        return narxi;
    }

    public void setNarxi(String narxi) {
        this.narxi = narxi;
    }

    public String getNarxiRu() {
        return narxiRu;
    }

    public void setNarxiRu(String narxiRu) {
        this.narxiRu = narxiRu;
    }

    public String getNarxiKr() {
        return narxiKr;
    }

    public void setNarxiKr(String narxiKr) {
        this.narxiKr = narxiKr;
    }

    public String getMuddati() {
        return muddati;
    }

    public void setMuddati(String muddati) {
        this.muddati = muddati;
    }

    public String getMuddatiRu() {
        return muddatiRu;
    }

    public void setMuddatiRu(String muddatiRu) {
        this.muddatiRu = muddatiRu;
    }

    public String getMuddatiKr() {
        return muddatiKr;
    }

    public void setMuddatiKr(String muddatiKr) {
        this.muddatiKr = muddatiKr;
    }

    /**
     * mb is held as text like the other fields, so any arithmetic on it has to parse it first.
     */
    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getMbRu() {
        return mbRu;
    }

    public void setMbRu(String mbRu) {
        this.mbRu = mbRu;
    }

    public String getMbKr() {
        return mbKr;
    }

    public void setMbKr(String mbKr) {
        this.mbKr = mbKr;
    }

    /**
     * description, descriptionRu and descriptionKr follow the same plain, Ru and Kr split as the
     * other triples.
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
