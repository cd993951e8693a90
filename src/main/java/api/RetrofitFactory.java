/*
 * Provider for Retrofit: get() first takes an OkHttpClient from the injected provider and then
 * passes it to NetworkModule.provideRetrofit through the static helper, so the client is always
 * obtained before Retrofit is built.
 */
package api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class RetrofitFactory implements Provider {
  private final NetworkModule module;

  private final Provider<OkHttpClient> provider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Retrofit get() {
    // The client provider is asked again on every call, and a new Retrofit is built each time
    // unless that provider or the caller caches.
    return provideRetrofit(module, provider.get());
  }

  public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> provider) {
    return new RetrofitFactory(module, provider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(client));
  }
}
