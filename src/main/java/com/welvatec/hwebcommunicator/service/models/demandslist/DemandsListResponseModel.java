/*
 * Holds a list of demands typed as DemandDetailResponseModel, the same type the single-demand call
 * returns. The nested Response class carries this list in its result field.
 */
package com.welvatec.hwebcommunicator.service.models.demandslist;

import com.welvatec.hwebcommunicator.service.models.general.ResultExtendsModel;

import java.util.List;

public class DemandsListResponseModel {

    /**
     * The list reads null when never set and may also be empty, so callers need to handle both.
     */
    public List<DemandDetailResponseModel> demands;

    public List<DemandDetailResponseModel> getDemands() {
        return demands;
    }

    public void setDemands(List<DemandDetailResponseModel> demands) {
        this.demands = demands;
    }

    public static class Response extends ResultExtendsModel {

        public DemandsListResponseModel result;

        public DemandsListResponseModel getResult() {
            return result;
        }

        public void setResult(DemandsListResponseModel result) {
            this.result = result;
        }
    }
}
