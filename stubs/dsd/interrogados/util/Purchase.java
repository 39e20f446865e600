// Stand-in for the in-app billing helper's purchase: the product that was bought.
package dsd.interrogados.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
