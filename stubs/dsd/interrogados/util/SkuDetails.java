// Stand-in for the in-app billing helper's product details: its price.
package dsd.interrogados.util;

public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
