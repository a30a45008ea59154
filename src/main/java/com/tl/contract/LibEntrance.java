/*
 * Implements ContractEntrance by forwarding each call to a static start method or list fragment
 * factory in this module. The edit entry is the only one that does more: it builds a bean from
 * separate values.
 */
package com.tl.contract;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tl.commonlibrary.ui.beans.ContractBean;
import com.tl.contract.list.ContractListFragment;
import com.tl.contract.list.MyContractListActivity;
import com.tl.libmanager.ContractEntrance;

public class LibEntrance implements ContractEntrance {

    @Override
    public void startReleaseContract(Context context) {
        ContractActivity.startRelease(context);
    }

    @Override
    public void startEditContract(Context context, long id, String title, String depict, String imgPath, String mobile) {
        ContractBean contractBean = new ContractBean();
        contractBean.setId(id);
        contractBean.setTitle(title);
        contractBean.setDepict(depict);
        contractBean.setImgPath(imgPath);
        contractBean.setMobile(mobile);
        ContractActivity.start(context, contractBean, ContractActivity.Type.EDIT);
    }

    @Override
    public Fragment getContractListFragment() {
        // Fragment listing all trades. The "my" variants below use the newMy factories, and the
        // search variants pass the key through.
        return ContractListFragment.newAllInstance();
    }

    @Override
    public String getContractListFragmentTitle(Context context) {
        return context.getString(R.string.contract_transaction_title);
    }

    @Override
    public Fragment getContractListFragmentForSearch(String searchKey) {
        return ContractListFragment.newAllInstanceWithContent(searchKey);
    }

    @Override
    public Fragment getMyContractListFragment() {
        return ContractListFragment.newMyInstance();
    }

    @Override
    public Fragment getMyContractListFragmentForSearch(String searchKey) {
        return ContractListFragment.newMyInstanceWithContent(searchKey);
    }

    @Override
    public void startMyContractList(Context context) {
        MyContractListActivity.start(context);
    }

    @Override
    public void startContractDetail(Context context, long id) {
        ContractDetailActivity.start(context, id);
    }
}
