package app.ordering;

import com.dalteza.fusionapplication.common.base.ContextWrapper2;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor;
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct;
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

/**
 * The food-ordering cart of the running app: the vendor being browsed, the vendor whose products
 * are in the cart, the cart's products (one list, also reached as state and items) and the
 * checkout choices (payment method, promo code, delivery location and time, custom fields).
 */
public final class CartManager {

    /** The cart's products. state, items and cartProducts are this one list. */
    public static final ArrayList<CartProduct> cartProducts = new ArrayList<>();
    public static final ArrayList<CartProduct> items = cartProducts;

    /** The vendor whose menu is open. */
    public static Vendor vendor;
    private static Vendor cartVendor;
    private static String cartId;
    private static boolean categoryWarningShown;

    public static PaymentMethod paymentMethod;
    public static String promoCode;
    public static String deliveryTime;
    public static Integer deliveryTimeId;
    public static String deliveryDate;
    public static String deliveryLocationName;
    public static Integer deliveryLocationId;
    public static Map<String, String> customFieldResponses;

    private CartManager() {
    }

    /** Starts a cart for a vendor, as a reorder does. */
    public static void initialize(Vendor newVendor) {
        clear();
        vendor = newVendor;
        cartVendor = newVendor;
    }

    /** Empties the cart and forgets every checkout choice. */
    public static void clear() {
        cartProducts.clear();
        cartVendor = null;
        cartId = null;
        paymentMethod = null;
        promoCode = null;
        deliveryTime = null;
        deliveryTimeId = null;
        deliveryDate = null;
        deliveryLocationName = null;
        deliveryLocationId = null;
        customFieldResponses = null;
        categoryWarningShown = false;
    }

    public static Vendor getVendor() {
        return vendor;
    }

    public static void setVendor(Vendor newVendor) {
        vendor = newVendor;
    }

    public static Vendor getSelectedVendor() {
        return vendor;
    }

    /** The vendor whose products are in the cart. */
    public static Vendor currentVendor() {
        return cartVendor;
    }

    public static Vendor getCartVendor() {
        return cartVendor;
    }

    public static Vendor getStateVendor() {
        return cartVendor;
    }

    public static void setStateVendor(Vendor newVendor) {
        cartVendor = newVendor;
    }

    public static ArrayList<CartProduct> getState() {
        return cartProducts;
    }

    public static void setState(Collection<CartProduct> products) {
        setCartProducts(products);
    }

    public static ArrayList<CartProduct> getCartProducts() {
        return cartProducts;
    }

    public static ArrayList<CartProduct> cartProducts() {
        return cartProducts;
    }

    public static ArrayList<CartProduct> getItems() {
        return cartProducts;
    }

    public static void setCartProducts(Collection<CartProduct> products) {
        if (products == cartProducts) return;
        ArrayList<CartProduct> copy = products != null ? new ArrayList<>(products) : new ArrayList<>();
        cartProducts.clear();
        cartProducts.addAll(copy);
        if (cartProducts.isEmpty()) cartId = null;
    }

    public static void addStateProduct(CartProduct product) {
        cartProducts.add(product);
    }

    /** Drops the cart when it holds the given vendor's products. */
    public static void removeVendorItems(Vendor owner) {
        if (owner != null && cartVendor != null && owner.getDetails() != null && cartVendor.getDetails() != null
                && owner.getDetails().getVendorID().equals(cartVendor.getDetails().getVendorID())) {
            clear();
        }
    }

    public static boolean isCategoryWarningShown() {
        return categoryWarningShown;
    }

    public static void setCategoryWarningShown(boolean shown) {
        categoryWarningShown = shown;
    }

    /** One id per cart, kept until the cart is emptied. */
    public static String getCartId() {
        if (cartId == null) cartId = UUID.randomUUID().toString();
        return cartId;
    }

    /** "delivery" once a delivery location is chosen, else "pickup". */
    public static String getDeliveryType() {
        return deliveryLocationId != null ? "delivery" : "pickup";
    }

    public static String getBuildingId() {
        BuildingDataModel building = AppUtils.getAppComponent(ContextWrapper2.getInstance().getContext()).getBuildingData();
        return building != null ? building.buildingID : null;
    }

    /** The delivery location (a space of the building), when one is chosen. */
    public static String getSpaceId() {
        return deliveryLocationId != null ? String.valueOf(deliveryLocationId) : null;
    }
}
