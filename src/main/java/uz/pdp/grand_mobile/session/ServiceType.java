/*
 * A fixed set of three service categories, TARIF, AKSIYA and XIZMAT.
 */
package uz.pdp.grand_mobile.session;

public enum ServiceType {
    TARIF,
    AKSIYA,
    XIZMAT
}
