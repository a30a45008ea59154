/*
 * Declares an interface extending ModuleEntrance for contracts: void methods taking a Context,
 * Fragment getters for general and personal lists with keyword variants, and a title getter.
 */
package com.tl.libmanager;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface ContractEntrance extends ModuleEntrance {

    void startReleaseContract(Context context);

    void startContractDetail(Context context, long contractId);

    void startMyContractList(Context context);

    /**
     * Height, weight, age and education are passed as Strings, not numbers.
     */
    void startEditContract(Context context, long contractId, String height, String weight, String age, String education);

    Fragment getContractListFragment();

    Fragment getContractListFragmentForSearch(String keyword);

    Fragment getMyContractListFragment();

    Fragment getMyContractListFragmentForSearch(String keyword);

    String getContractListFragmentTitle(Context context);
}
