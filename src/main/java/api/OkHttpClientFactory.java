/*
 * Provider that builds the HTTP client by calling NetworkModule.provideOkHttpClient, either
 * through get() on an instance from create() or through the static helper.
 */
package api;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Provider {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Each call repeats the module's full client setup; nothing is kept between calls.
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    // A null client from the module reaches Preconditions.checkNotNullFromProvides here.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }
}
