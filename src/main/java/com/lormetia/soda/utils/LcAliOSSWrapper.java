/*
 * Uploads local files to the "lormetia" OSS bucket through one static OSSClient, built lazily. It
 * offers an Rx Observable form, a progress-reporting form and a blocking form. The client is built
 * on the first upload from tokenBean, so tokenBean must be set on the singleton before any upload.
 * After that, the client gets fresh credentials only through getFederationToken, which reads
 * tokenBean on every call. Every form ends up blocking the thread that runs the upload, so calls
 * belong on a worker thread.
 */
package com.lormetia.soda.utils;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.Serializable;

public class LcAliOSSWrapper {

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile LcAliOSSWrapper instance = null;

    /**
     * Built once by initClient and then reused by every upload form.
     */
    private static OSSClient ossClient = null;

    /**
     * Set by the caller before uploading. expiration is in seconds, since getFederationToken
     * multiplies it by 1000 before comparing it with the millisecond clock.
     */
    public OssTokenBean tokenBean;

    private LcAliOSSWrapper() {
    }

    public static LcAliOSSWrapper getInstance() {
        if (instance == null) {
            synchronized (LcAliOSSWrapper.class) {
                if (instance == null) {
                    instance = new LcAliOSSWrapper();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        if (ossClient == null) {
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tokenBean.accessKeyId, tokenBean.accessKeySecret, tokenBean.token){
                    @Override
                    public OSSFederationToken getFederationToken() {
                        // Example: expiration 100 becomes 100000 ms and is compared with
                        // currentTimeMillis. While the token is still valid, it is rebuilt from
                        // the current tokenBean, so replacing tokenBean updates the credentials of
                        // the existing client.
                        if (tokenBean.expiration * 1000 >
                                System.currentTimeMillis()) {
                            return new OSSFederationToken(tokenBean.accessKeyId,
                                    tokenBean.accessKeySecret, tokenBean.token, tokenBean.expiration);
                        } else {
                            Log.d("LcAliOSSWrapper", "getFederationToken: ");
                            // The array is newly created and its slot is null, so this branch
                            // returns super.getFederationToken.
                            OssTokenBean[] ossTokenBean = new OssTokenBean[1];
                            if (ossTokenBean[0] == null) {
                                return super.getFederationToken();
                            }
                            return new OSSFederationToken(ossTokenBean[0].accessKeyId,
                                    ossTokenBean[0].accessKeySecret, ossTokenBean[0].token, ossTokenBean[0].expiration);
                        }
                    }


                };
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时 15秒
            conf.setSocketTimeout(15 * 1000); // socket超时 15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            ossClient = new OSSClient(AppContext.getApplication(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);

        }
    }

    /**
     * The arguments here are (object key, local file), matching PutObjectRequest's bucket, key,
     * file order. On success it emits the key once and completes. Either exception type ends the
     * stream with onError.
     */
    private void uploadSync(String filePath, String imgPath, ObservableEmitter<String> e) throws Throwable {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("lormetia", filePath, imgPath);
        initClient();
        try {
            // 上传
            ossClient.putObject(put);
            e.onNext(filePath);
            e.onComplete();
        } catch (ClientException clientException) {
            clientException.printStackTrace();
            e.onError(clientException);
        } catch (ServiceException serviceException) {
            e.onError(serviceException);
        }
    }

    // 上传图片
    public Observable<String> uploadAsync(String filePath, String imgPath) {
        // Swaps the arguments, so the caller's imgPath is the object key and filePath the local
        // file. Example: uploadAsync("/sdcard/a.jpg", "img/a.jpg") uploads that file to key
        // "img/a.jpg" and emits "img/a.jpg". The upload runs on the subscribing thread when
        // subscribed.
        return Observable.create(e -> uploadSync(imgPath, filePath, e));

    }

    /**
     * Here imgPath is the object key and filePath the local file. Progress is emitted as a
     * fraction of the total. The method does not return until waitUntilFinished sees the async
     * task end.
     */
    public void uploadWithProgress(String filePath, String imgPath, ObservableEmitter<Float> e) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("lormetia", imgPath,
                filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request,
                          long currentSize, long totalSize) {
                // The cast happens before the division, so 512 of 2048 bytes gives 0.25, not
                // integer 0.
                e.onNext((float) currentSize / totalSize);
            }
        });
        initClient();
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    e.onError(clientExcepion);
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Logs the service error code, request id, host id and raw message before ending
                // the stream with the exception.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    e.onError(serviceException);
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Success completes the stream without emitting the key; only the progress values
                // come before it.
                e.onComplete();
            }
        });
        task.waitUntilFinished(); // 等待直到任务完成
    }


    // 上传图片
    public String uploadBlocking(String filePath, String dir) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("lormetia", dir, filePath);
        // filePath is the local file and dir the object key. Returns dir on success and null for
        // either exception, so null is the only sign of failure.
        initClient();
        try {
            // 上传
            ossClient.putObject(put);
            return dir;
        } catch (ClientException clientException) {
            clientException.printStackTrace();
            return null;
        } catch (ServiceException serviceException) {

            return null;
        }
    }

    /**
     * Temporary credential set read by initClient and getFederationToken; expiration is in
     * seconds.
     */
    public static class OssTokenBean implements Serializable {
        public String accessKeyId;
        public String accessKeySecret;
        public String token;
        public long expiration;
    }


}
