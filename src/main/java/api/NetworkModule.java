package api;

import a9.u_2;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import x7.z_2;

public class NetworkModule {

    /**
     * Every line from the HTTP logging interceptor goes to the Android log under one fixed tag.
     */
    private static void logApi(String logStr) {
        Log.i("---API---", logStr);
    }

    @Singleton
    z_2 provideOkHttpClient() {
        j8.a_2 logging = new j8.a_2(message -> logApi(message));
        // The level is NONE, so the logging interceptor stays in the chain but writes nothing.
        logging.d(j8.a_2.a_3.NONE);

        SSLContext sslContext = null;
        try {
            // Validate server certificates against the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA store.
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is used, and it is cast to X509TrustManager; the client
            // builder needs that same object alongside the socket factory.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Timeouts: 10 seconds to connect, 20 seconds each for the two other stages. The
            // header interceptor is added after logging, so its headers run after the logger in
            // the chain.
            z_2 client = new z_2.a_2()
                    .J(sslSocketFactory, trustManager)
                    .c(10L, TimeUnit.SECONDS)
                    .I(20L, TimeUnit.SECONDS)
                    .K(20L, TimeUnit.SECONDS)
                    .a(logging)
                    .a(new HeaderInterceptor())
                    .b();
            return client;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
            // If TLS setup fails, the provider returns null instead of a client, and every later
            // request depends on this value.
            return null;
        }
    }

    /**
     * All service interfaces built from this instance share the fixed base URL and the client
     * passed in.
     */
    @Singleton
    u_2 provideRetrofit(z_2 client) {
        return new u_2.b_2()
                .c("https://api.example")
                .g(client)
                .b(c9.a_2.f())
                .a(b9.h_2.d())
                .e();
    }

    @Singleton
    SalesApi provideApiService(u_2 retrofit) {
        return retrofit.b(SalesApi.class);
    }
}
