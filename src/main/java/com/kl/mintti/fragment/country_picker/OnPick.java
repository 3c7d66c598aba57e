/*
 * Callback that Adapter invokes with the Country of a tapped row.
 */
package com.kl.mintti.fragment.country_picker;

public interface OnPick {
    void onPick(Country country);
}
