/*
 * Base fragment that runs HTTP requests on a shared thread pool and receives their replies. Both
 * startHttpRequst overloads build an AsyncHttpPost or AsyncHttpGet with this fragment as the
 * callback target and hand it to DefaultThreadPool. The two reply methods are empty here, and
 * subclasses override them to handle results.
 */
package com.fenratro.quanwang.fragment;

import android.support.v4.app.Fragment;

import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.List;

public class MSWBaseFragment extends Fragment implements ThreadCallBack {
    /**
     * Empty default for the reply form that carries no message id.
     */
    @Override
    public void onCallbackFromThread(String result) {

    }

    /**
     * Empty default; subclasses switch on msgId, the value they passed as msgid to
     * startHttpRequst.
     */
    @Override
    public void onCallBackFromThread(String response, int msgId) {

    }

    /**
     * http 请求
     *
     * @param method
     * @param url
     * @param params
     * @param needDilog
     * @param connectionTimeout
     * @param socketTimeout
     */
    protected void startHttpRequst(String method, String url,
                                   List<RequestParameter> params, boolean needDilog,
                                   int connectionTimeout, int socketTimeout) {
        // The network check runs only when needDilog is true. Then an offline device gets neither
        // a request nor a callback, while with false the request is queued regardless.
        if (needDilog && !CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        BaseRequest request;
        String string = "url=" + url + "\n";
        for (int i = 0; i < params.size(); i++) {
            RequestParameter mParameter = params.get(i);
            string += mParameter.getName() + "=" + mParameter.getValue() + "\n";
        }

        // The method is matched ignoring case, and any other value, including null, gives a GET.
        if ("POST".equalsIgnoreCase(method)) {
            request = new AsyncHttpPost(this, url, params,
                    needDilog, connectionTimeout, socketTimeout);

        } else {
            request = new AsyncHttpGet(this, url, params,
                    needDilog, connectionTimeout, socketTimeout);
        }
        // The pool runs the request on its own thread, so this call returns before any reply
        // arrives.
        DefaultThreadPool.getInstance().execute(request);
    }

    /**
     * @param method
     * @param url
     * @param params
     * @param needDilog
     * @param message
     * @param needProgressDialog
     * @param connectionTimeout
     * @param socketTimeout
     * @param msgid
     */
    public void startHttpRequst(String method, String url,
                                List<RequestParameter> params, boolean needDilog,
                                String message, boolean needProgressDialog,
                                int connectionTimeout, int socketTimeout, int msgid) {
        // Same early return as the shorter overload. This form also carries a loading message, a
        // separate progress-dialog flag and the msgid that identifies the reply.
        if (needDilog && !CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        BaseRequest request;
        String string = "url=" + url + "\n";
        for (int i = 0; i < params.size(); i++) {
            RequestParameter mParameter = params.get(i);
            string += mParameter.getName() + "=" + mParameter.getValue() + "\n";
        }

        if ("POST".equalsIgnoreCase(method)) {
            request = new AsyncHttpPost(this, url, params,
                    needDilog, message, needProgressDialog,
                    connectionTimeout, socketTimeout, msgid);

        } else {
            request = new AsyncHttpGet(this, url, params,
                    needDilog, message, needProgressDialog,
                    connectionTimeout, socketTimeout, msgid);
        }
        DefaultThreadPool.getInstance().execute(request);
    }
}
