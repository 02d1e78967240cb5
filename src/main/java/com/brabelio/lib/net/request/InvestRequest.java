/*
 * Builds the invest request with coins as its one parameter; each submit starts a new InvestThread
 * on this request instead of the inherited submit.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class InvestRequest extends BaseRequest<Simple> {
    public InvestRequest(AppContext appContext, int coins) {
        super(appContext, "invest", Simple.class);
        param("coins", coins);
    }

    @Override
    public void submit() {
        new InvestThread(this).start();
    }
}
