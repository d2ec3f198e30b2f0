/*
 * Carries one ussd string, read and written through a plain getter and setter, alongside what
 * OrderedItem supplies.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "operators/<key>/ussd-codes".
 */
public class UssdData extends OrderedItem {
    private String ussd;

    /**
     * Leaves ussd null until setUssd is called.
     */
    public UssdData() {
    }

    public String getUssd() {
        return ussd;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }
}
