/*
 * Chooses one of three translations for a language code, for NewsData and OperatorData.
 */
package uz.pdp.grand_mobile.models;

/**
 * The language rule of every list: "uz" gives the Kr text, "ru" the Ru text, any other language the
 * plain text, and a null translation falls back to the plain text.
 */
final class Translation {

    private Translation() {
    }

    /**
     * lang must not be null. Example: pick("uz", "A", null, "C") gives "C", and pick("ru", "A",
     * null, "C") gives "A".
     */
    static String pick(String lang, String plain, String ru, String kr) {
        if (lang.equals("uz") && kr != null) return kr;
        if (lang.equals("ru") && ru != null) return ru;
        return plain;
    }
}
