/*
 * Uploads files over HTTP with OkGo and reports the results to upload listeners. The general path
 * first fetches an upload token from one of two endpoints, chosen by the type string. It then
 * posts the file as multipart, with that token, to the URL the token response gives. Face images
 * skip the token step and go straight to a caller-given URL, with extra form fields parsed from a
 * query string. Both upload methods switch the application-wide OkGo timeouts to the longer upload
 * values before sending and restore the normal values in their success and error callbacks, so any
 * request sent in between also sees the upload timeouts.
 */
package com.prinetra.yyxyparents.http;

import android.content.Context;

import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.base_application.HtBaseApplication;
import com.prinetra.common_work.bean.NoticeFileTokenBean;
import com.prinetra.common_work.bean.NoticeFileTransTokenBean;
import com.prinetra.common_work.bean.UploadFaceImgResultBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.common_work.inter.UploadFaceImgListener;
import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.utils.LogUtilHt;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.util.Objects;

public class WebHttpSet {
    /**
     * Passes every argument unchanged to uploadFile. The token-fetch callbacks below call it once
     * they hold an upload URL and token.
     */
    public static void uploadFileWithToken(Context context,String filePath, String url, String token, UploadImgListener uploadListener, boolean isNeedShowDialog) {
        uploadFile(context, filePath,url, token,uploadListener,isNeedShowDialog);
    }

    /**
     * Adds each key=value pair of an ampersand-separated string as a form parameter on the
     * request, as given and without URL-decoding. Null or empty input adds nothing.
     */
    public static void addQueryParams(PostRequest<?> request, String params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        String[] keyValuePairs = params.split("&");
        for (String pair : keyValuePairs) {
            // A limit of 2 splits only at the first equals sign. So "a=1&b=x=y&c" adds a=1 and
            // b="x=y", while "c" has no value and the length check below skips it.
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                request.params(keyValue[0], keyValue[1]);
            }
        }
    }

    public static void getHwkFileToken(Context context,Callback<JavaBaseBean<NoticeFileTokenBean>> callback) {
        // Tagging the request with the context lets OkGo cancel that context's requests by tag.
        // The result goes only to the caller's callback, which reads the upload URL and token from
        // its message.
        OkGo.<JavaBaseBean<NoticeFileTokenBean>>get(HttpConstants.GET_HWK_FILE_TOKEN_URL)
                .tag(context)
                .execute(callback);
    }

    /**
     * Works like getHwkFileToken but calls the transfer-token endpoint, whose response nests the
     * upload URL under its config.
     */
    public static void getHwkFileTransferToken(Context context,Callback<JavaBaseBean<NoticeFileTransTokenBean>> callback) {
        OkGo.<JavaBaseBean<NoticeFileTransTokenBean>>get(HttpConstants.GET_HWK_FILE_TRANSFER_TOKEN_URL)
                .tag(context)
                .execute(callback);
    }

    /**
     * Posts a face image as the multipart part "faceFile" to uploadUrl, along with any pairs
     * queryString holds. On success the listener gets the server's message; on failure it gets a
     * readable error text.
     */
    public static void uploadFaceFile(Context context,String filePath,
                                 String uploadUrl,
                                 String queryString,
                                 UploadFaceImgListener uploadListener) {
        // Only the name part of the path is sent as the file name, and the MIME type is guessed
        // from its extension.
        File file = new File(filePath);
        String fileName = file.getName();
        // Raises the shared connect, read and write timeouts before the request is built; the
        // callbacks below put the defaults back.
        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE()
                ,BaseConstants.INSTANCE.getOKGO_READTIMEOUT_FOR_UPLOAD_FILE(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT_FOR_UPLOAD_FILE());
        PostRequest<JavaBaseBean<UploadFaceImgResultBean>> request =OkGo.<JavaBaseBean<UploadFaceImgResultBean>>post(uploadUrl)
                .tag(context)
                .isMultipart(true)
                .params("faceFile", file, fileName, HttpUtils.guessMimeType(fileName));
        // 添加查询字符串参数
        addQueryParams(request, queryString);
        // 执行请求
        request.execute(new JsonDialogCallback<JavaBaseBean<UploadFaceImgResultBean>>(context) {
            @Override
            public void onSimpleSuccess(Response<JavaBaseBean<UploadFaceImgResultBean>> response) {
                super.onSimpleSuccess(response);
                // Default timeouts are restored before the null check, so they come back even when
                // the body or message is missing.
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                // A missing response, body or message ends here without calling the listener.
                if (response == null||response.body() == null||response.body().getMessage()==null) {
                    return;
                }
                LogUtilHt.d("LogUtilHt","uploadFaceFile-onSimpleSuccess:"+response.body().getMessage());
                uploadListener.onUploadSuccess(response.body().getMessage());
            }

            @Override
            public boolean showErrorFromServer() {
                return true;
            }

            @Override
            public void onSimpleError(Response<JavaBaseBean<UploadFaceImgResultBean>> response) {
                super.onSimpleError(response);
                HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                LogUtilHt.d("LogUtilHt", "uploadFaceFile-onSimpleError:" + response.message());
                // Uses the first non-empty text among the response message, the exception message
                // and the "unknown error" literal. For example, an empty response message with
                // exception text "timeout" gives "接口出错:timeout".
                uploadListener.onError(response,"接口出错:" + (response.message() != null && !response.message().isEmpty() ? response.message():  (response.getException()!=null&&response.getException().getMessage()!=null&&!response.getException().getMessage().isEmpty() ? response.getException().getMessage(): "未知错误")));
            }

            @Override
            public boolean isCanCancelDialogClickOutSide() {
                return false;
            }

        });
    }


    /**
     * Uploads with the dialog flag turned on; the type picks which token endpoint is used.
     */
    public static void uploadFileAuto(Context context, String filePath, String type, UploadImgListener uploadListener) {
        uploadFileByType(context, filePath, type, uploadListener, true);
    }

    /**
     * Fetches an upload token, then calls uploadFileWithToken with the URL and token from it. Type
     * "10083" uses the file-token endpoint and reads the URL from upUrl. Any other value, null
     * included, uses the transfer-token endpoint and reads the URL from config.upload.
     * Objects.equals keeps a null type from throwing.
     */
    public static void uploadFileByType(Context context, String filePath, String type, UploadImgListener uploadListener, boolean isNeedShowDialog) {
        if (Objects.equals(type, "10083")) {
            getHwkFileToken(context,new JsonDialogCallback<JavaBaseBean<NoticeFileTokenBean>>(context, isNeedShowDialog, false, true) {


                @Override
                public boolean showErrorFromServer() {
                    return true;
                }

                @Override
                public void onSimpleSuccess(Response<JavaBaseBean<NoticeFileTokenBean>> response) {
                    super.onSimpleSuccess(response);
                    // A missing response or body returns quietly, with neither an upload nor a
                    // listener call.
                    if (response == null||response.body() == null) {
                        return;
                    }
                    LogUtilHt.d("LogUtilHt","getHwkFileToken-onSimpleSuccess-response:"+response.body().getMessage());
                    NoticeFileTokenBean bean = response.body().getMessage();
                    // A body without a token bean is routed through onSimpleError, so the listener
                    // still gets the token failure message.
                    if (bean == null) {
                        onSimpleError(response);
                        return;
                    }
                    uploadFileWithToken(context, filePath, bean.getUpUrl(),bean.getToken(),uploadListener,isNeedShowDialog);
                }
                @Override
                public void onSimpleError(Response<JavaBaseBean<NoticeFileTokenBean>> response) {
                    super.onSimpleError(response);
                    if (response.getException()!=null) {
                        LogUtilHt.d("LogUtilHt","获取文件上传token失败-error:"+response.getException().getMessage());
                    }
                    if (uploadListener !=null) {
                        // The listener receives a null response here, unlike upload errors, so its
                        // onError must accept null. The fixed text omits the exception message,
                        // which goes only to the log.
                        uploadListener.onError(null,"获取文件上传token失败");

                    }
                }

            });
        } else {
            // Same flow as the branch above, but the upload URL comes from the bean's nested
            // config.
            getHwkFileTransferToken(context,new JsonDialogCallback<JavaBaseBean<NoticeFileTransTokenBean>>(context, isNeedShowDialog, false, true) {


                @Override
                public boolean showErrorFromServer() {
                    return true;
                }

                @Override
                public void onSimpleSuccess(Response<JavaBaseBean<NoticeFileTransTokenBean>> response) {
                    super.onSimpleSuccess(response);
                    if (response == null||response.body() == null) {
                        return;
                    }
                    LogUtilHt.d("LogUtilHt","getHwkFileToken-onSimpleSuccess-response:"+response.body().getMessage());
                    NoticeFileTransTokenBean bean = response.body().getMessage();
                    if (bean == null) {
                        onSimpleError(response);
                        return;
                    }
                    uploadFileWithToken(context, filePath, bean.getConfig().getUpload(),bean.getToken(),uploadListener,isNeedShowDialog);
                }
                @Override
                public void onSimpleError(Response<JavaBaseBean<NoticeFileTransTokenBean>> response) {
                    super.onSimpleError(response);
                    if (response.getException()!=null) {
                        LogUtilHt.d("LogUtilHt","获取文件上传token失败-error:"+response.getException().getMessage());
                    }
                    if (uploadListener !=null) {
                        uploadListener.onError(null,"获取文件上传token失败");

                    }
                }

            });
        }
    }

    /**
     * Posts the file as multipart part "file" with the token as form field "token", then gives the
     * parsed upload result to the listener. Both token branches end here.
     */
    public static void uploadFile(Context context,String filePath, String url,String token, UploadImgListener uploadListener, boolean isNeedShowDialog) {
        File file = new File(filePath);
        String fileName = file.getName();
        // The upload timeouts stay in effect application-wide until one of the callbacks below
        // resets them.
        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE()
                ,BaseConstants.INSTANCE.getOKGO_READTIMEOUT_FOR_UPLOAD_FILE(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT_FOR_UPLOAD_FILE());
        OkGo.<JavaBaseBean<UploadResultBean>>post(url)
                .tag(context)
                .isMultipart(true)
                .params("file", file, fileName, HttpUtils.guessMimeType(fileName))
                .params("token", token)
                .execute(new JsonDialogCallback<JavaBaseBean<UploadResultBean>>(context,isNeedShowDialog,false,false) {
                    @Override
                    public void onSimpleSuccess(Response<JavaBaseBean<UploadResultBean>> response) {
                        super.onSimpleSuccess(response);
                        // The defaults are restored first, even when the result below turns out to
                        // be empty.
                        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                        // Without a result message, the listener is not called.
                        if (response == null||response.body() == null||response.body().getMessage()==null) {
                            return;
                        }
                        LogUtilHt.d("LogUtilHt","uploadFile-onSimpleSuccess:"+response.body().getMessage());
                        uploadListener.onUploadSuccess(response.body().getMessage());
                    }

                    @Override
                    public boolean showErrorFromServer() {
                        return true;
                    }

                    @Override
                    public void onSimpleError(Response<JavaBaseBean<UploadResultBean>> response) {
                        super.onSimpleError(response);
                        HtBaseApplication.Companion.getInstance().setTime(BaseConstants.INSTANCE.getOKGO_CONNECTTIMEOUT(), BaseConstants.INSTANCE.getOKGO_READTIMEOUT(),BaseConstants.INSTANCE.getOKGO_WRITETIMEOUT());
                        LogUtilHt.d("LogUtilHt", "uploadFile-onSimpleError:" + response.message());
                        // Same fallback order as in uploadFaceFile: the response message, then the
                        // exception message, then the fixed unknown-error text.
                        uploadListener.onError(response,"接口出错:" + (response.message() != null && !response.message().isEmpty() ? response.message():  (response.getException()!=null&&response.getException().getMessage()!=null&&!response.getException().getMessage().isEmpty() ? response.getException().getMessage(): "未知错误")));
                    }

                    @Override
                    public boolean isCanCancelDialogClickOutSide() {
                        return false;
                    }

                });
    }
}
