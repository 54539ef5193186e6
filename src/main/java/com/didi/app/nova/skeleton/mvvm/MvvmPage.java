/*
 * Declares an abstract Page subclass whose nested VM record pairs a data-binding variable id with
 * a LifecycleViewModel and an attachment flag.
 */
package com.didi.app.nova.skeleton.mvvm;

import com.didi.app.nova.skeleton.Page;
import com.didi.hotpatch.Hack;

public abstract class MvvmPage extends Page {


    static class VM {
        int variableId;
        LifecycleViewModel viewModel;

        VM(int variableId, LifecycleViewModel viewModel) {
            this.variableId = variableId;
            this.viewModel = viewModel;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }

        @Override
        public int hashCode() {
            // Combines the id with the model's own hash, so viewModel must be non-null here; equal
            // VMs hold the same instance and so hash alike.
            return variableId * 31 + 17 + viewModel.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof VM) {
                VM vm = (VM) obj;
                // Compares the model by identity: equal only with the same id and the very same
                // instance.
                return variableId == vm.variableId &&
                        viewModel == vm.viewModel;
            }

            return false;
        }

        /**
         * Left out of equals and hashCode, so changing it keeps a VM's place in a hash-based set.
         */
        boolean isAttached;
    }
}
