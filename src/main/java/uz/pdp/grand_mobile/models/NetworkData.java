/*
 * Adds no fields to OrderedItem; only its type tells network groups apart from other rows.
 */
package uz.pdp.grand_mobile.models;

/**
 * One child of "operators/<key>/network": a group of packages, shown as one tab.
 */
public class NetworkData extends OrderedItem {
    public NetworkData() {
    }
}
