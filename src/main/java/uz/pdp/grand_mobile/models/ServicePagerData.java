/*
 * Adds nothing to DescribedItem; its type alone marks an item read from a service group.
 */
package uz.pdp.grand_mobile.models;

/**
 * One item of a group under "operators/<key>/services/<key>".
 */
public class ServicePagerData extends DescribedItem {
    public ServicePagerData() {
    }
}
