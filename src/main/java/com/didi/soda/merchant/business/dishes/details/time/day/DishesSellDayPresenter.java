/*
 * Turns two 0/1 day lists into checkbox rows and checks the user's choice on confirm.
 * initDataManagers builds the rows from selectedDays, and the binder flips their checked flags.
 * handleConfirm collects the flags back and needs at least one chosen day that is also a business
 * day. If there is one, it finishes the page with the list as its result; otherwise it asks the
 * view for the popup.
 */
package com.didi.soda.merchant.business.dishes.details.time.day;

import android.os.Bundle;

import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DishesSellDayPresenter extends Contract.AbsDishesSellDayPresenter {

    private DiffListData<Contract.DishesSellDayModel> dayDataManager;

    private List<Contract.DishesSellDayModel> dayModels;

    private ArrayList<Integer> selectedDays;

    private ArrayList<Integer> bizDays;

    DishesSellDayPresenter(ArrayList<Integer> selectedDays, ArrayList<Integer> bizDays) {
        this.selectedDays = selectedDays;
        // With no business days given, all seven positions count as business days.
        this.bizDays = bizDays == null ? new ArrayList<>(Arrays.asList(1, 1, 1, 1, 1, 1, 1))
                : bizDays;
    }

    @Override
    public void initDataManagers() {
        dayModels = buildModels(selectedDays);
        dayDataManager = createChildDataListManager(dayModels);
        addDataManager(dayDataManager);
    }

    private List<Contract.DishesSellDayModel> buildModels(ArrayList<Integer> sellDays) {
        String[] days = getContext().getResources().getStringArray(R.array.per_day_array);
        List<Contract.DishesSellDayModel> dayModels = new ArrayList<>(days.length);
        for (int i = 0; i < days.length; i++) {
            // A null selection checks every row. Otherwise row i is checked when element i equals
            // 1, so the list needs at least as many entries as there are day names.
            dayModels.add(new Contract.DishesSellDayModel(days[i], sellDays == null || sellDays.get(i).equals(1)));
        }
        return dayModels;
    }

    private ArrayList<Integer> collectSelection(List<Contract.DishesSellDayModel> dayModels) {
        ArrayList<Integer> selectedDays = new ArrayList<>(dayModels.size());
        for (Contract.DishesSellDayModel model : dayModels) {
            selectedDays.add(model.checked ? 1 : 0);
        }
        return selectedDays;
    }

    private boolean hasValidBizDay(ArrayList<Integer> selectedDays) {
        boolean matched = false;
        // Walks the positions in bizDays. For example, biz [1,1,1,1,1,0,0] and selection
        // [0,0,0,0,0,1,1] share no index where both are 1, so this returns false.
        for (int i = 0; i < bizDays.size(); i++) {
            if (bizDays.get(i).equals(1) && selectedDays.get(i).equals(1)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    @Override
    void handleConfirm() {
        ArrayList<Integer> selectedDays = collectSelection(dayModels);
        if (!hasValidBizDay(selectedDays)) {
            getLogicView().popupOutBizDay();
        } else {
            getScopeContext().getNavigator()
                    .finish(new BundleBuilder(new Bundle()).putIntegerArrayList("page_result_sell_day_key", selectedDays).build());
        }
    }
}
