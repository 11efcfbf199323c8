/*
 * Fetches the pet list with a GET to the URL cached under pet_self_list, using object as the
 * parameters. It reports the first pet's status to a petStateListener.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.PetStateBean;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.List;

public class PetStateRequest extends PieBaseRequest {
    public PetStateRequest(Object object, final petStateListener listener) {
        String url = HostUrlCache.getUrl("pet_self_list");
        // listener is used here without a null check, so it must be non-null. A missing URL is
        // reported as nothing().
        if (TextUtils.isEmpty(url)){
            listener.nothing();
            return;
        }
        get(url, object, new BaseHttpCallback<BaseResponse<PetStateBean>>() {
            @Override
            public void onSuccess(final BaseResponse<PetStateBean> bean) {
                PetStateBean petStateBean = bean.dataInfo;
                if(null!=petStateBean){
                    List<PetStateBean.PetsBean> pets = petStateBean.getPets();
                    if(null!=pets&&pets.size()>0){
                        // Only the first pet decides: status "0" calls nothing(), "1" calls
                        // doing() and "2" calls down(). Any other status, a null or empty list,
                        // null dataInfo, a failure code or an exception calls no listener method.
                        String status = pets.get(0).getStatus();
                        if("0".equals(status)){
                            listener.nothing();
                        }else if("1".equals(status)){
                            listener.doing();
                        }else if("2".equals(status)){
                            listener.down();
                        }
                    }
                }
            }
            @Override
            public void onFailed(int code) {
            }
            @Override
            public void onException(HttpResponse response) {

            }
        });
    }

    /**
     * There is one method per status handled above, and at most one of them runs for each request.
     */
    public interface petStateListener{
        void doing();
        void  down();
        void nothing();
    }

}
