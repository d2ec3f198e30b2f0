/*
 * Adds nothing to DescribedItem; its type alone marks a tariff row.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "operators/<key>/tarifs".
 */
public class TarifData extends DescribedItem {
    public TarifData() {
    }
}
