package com.pritelor.core.barcode;

/**
 * A code read by the barcode scanner.
 */
public class Barcode {
    private final String value;

    public Barcode(String value) {
        this.value = value;
    }

    /**
     * The text of the code.
     */
    public String getValue() {
        return value;
    }
}
