/*
 * Holds one operator's description in three forms, readable only through getDesc(lang). It also
 * holds three USSD strings, networkUssd, smsQoldiq and daqiqaQoldiq, returned as stored.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "operators": its description and the USSD codes of its balance checks.
 * The database client fills it through its setters.
 */
public class OperatorData {
    private String desc;
    private String descRu;
    private String descKr;
    private String networkUssd;
    private String smsQoldiq;
    private String daqiqaQoldiq;

    public OperatorData() {
    }

    /**
     * Example: lang "uz" with descKr set returns descKr. Lang "uz" with descKr null, or any code
     * other than "uz" and "ru", returns desc. No getter reads descRu or descKr on its own.
     */
    public String getDesc(String lang) {
        return Translation.pick(lang, desc, descRu, descKr);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescRu(String descRu) {
        this.descRu = descRu;
    }

    public void setDescKr(String descKr) {
        this.descKr = descKr;
    }

    public String getNetworkUssd() {
        return networkUssd;
    }

    public void setNetworkUssd(String networkUssd) {
        this.networkUssd = networkUssd;
    }

    public String getSmsQoldiq() {
        return smsQoldiq;
    }

    public void setSmsQoldiq(String smsQoldiq) {
        this.smsQoldiq = smsQoldiq;
    }

    public String getDaqiqaQoldiq() {
        return daqiqaQoldiq;
    }

    public void setDaqiqaQoldiq(String daqiqaQoldiq) {
        this.daqiqaQoldiq = daqiqaQoldiq;
    }
}
