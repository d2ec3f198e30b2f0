/*
 * Adds a tel string to the order and three names that OrderedItem holds; each is read and written
 * as stored.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "operators/<key>/contacts".
 */
public class ContactData extends OrderedItem {
    private String tel;

    public ContactData() {
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
