/*
 * Dagger module that builds the networking chain in order: an OkHttpClient with platform-trusted
 * TLS, timeouts and two interceptors; then a Retrofit bound to that client with Gson and RxJava2
 * support; then the SalesApi implementation made from that Retrofit. Each is marked @Singleton, so
 * one instance of each is shared within that scope.
 */
package api;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    private static void logApi(String logStr) {
        Log.i("---API---", logStr);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // Log lines go to logApi under the tag ---API---, but level NONE keeps this interceptor
        // silent until the level is raised.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> logApi(message));
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        SSLContext sslContext = null;
        try {
            // Validate server certificates against the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is used, cast to X509TrustManager; OkHttp needs that
            // same manager together with the socket factory.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Interceptors run in the order added, so the logging one sees each request before
            // HeaderInterceptor adds its headers. Connect waits up to 10 s, reads and writes up to
            // 20 s each.
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
            return client;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
            // If any TLS setup step throws, the trace is printed and null is returned instead of a
            // client.
            return null;
        }
    }

    /**
     * All service interfaces built from this instance share the base URL and the client passed in.
     * The base URL is "https://api.example" unless the setting "golfsales.api" names another.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("golfsales.api", "https://api.example"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    SalesApi provideApiService(Retrofit retrofit) {
        // Retrofit builds the SalesApi implementation at runtime from the interface's annotations.
        return retrofit.create(SalesApi.class);
    }
}
