package com.obvizo.v2.core.data.commerce.models;

/**
 * A product variant of the catalogue.
 */
public class GBVariant {
    public String id;
    public GBProductOrder product;
    public GBMediaOrder media;
    public String optionsText;
    public int stock;

    public boolean hasStock() {
        return stock > 0;
    }
}
