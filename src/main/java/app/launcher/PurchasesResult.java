/*
 * Holds a BillingResult together with its purchase list and gives the pair value semantics:
 * equals, hashCode and toString each cover both fields.
 */
package app.launcher;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchasesResult {
    public final BillingResult billingResult;
    public final List<Purchase> purchasesList;

    public PurchasesResult(@NonNull BillingResult billingResult, @NonNull List<? extends Purchase> purchasesList) {
        this.billingResult = billingResult;
        // The unchecked cast only narrows the declared element type, and the caller's list is
        // stored as given.
        this.purchasesList = (List<Purchase>) purchasesList;
    }

    @Override
    public boolean equals(@NonNull Object other) {
        // The same reference is equal at once. Otherwise equality needs another PurchasesResult
        // whose two fields both compare equal.
        if (this != other) {
            if (other instanceof PurchasesResult) {
                PurchasesResult that = (PurchasesResult) other;
                if (Intrinsics.areEqual(this.billingResult, that.billingResult) && Intrinsics.areEqual(this.purchasesList, that.purchasesList)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        BillingResult billingResult = this.billingResult;
        int i = 0;
        // The hash is billingResult's hash times 31 plus the list's hash, with 0 for a null field.
        // For example, hashes 2 and 5 give 2 * 31 + 5 = 67.
        int result = (billingResult != null ? billingResult.hashCode() : 0) * 31;
        List list = this.purchasesList;
        if (list != null) {
            i = list.hashCode();
        }
        return result + i;
    }

    @Override
    public String toString() {
        // The output has the form PurchasesResult(billingResult=..., purchasesList=...), with each
        // field's own toString.
        StringBuilder builder = new StringBuilder("PurchasesResult(billingResult=").append(this.billingResult).append(", purchasesList=");
        builder.append(this.purchasesList);
        builder.append(")");
        return builder.toString();
    }
}
