package api;

import javax.inject.Provider;

import s6.b_2;

import x7.z_2;

/**
 * Builds the HTTP client from the module; this provider takes no upstream dependencies.
 */
public final class OkHttpClientFactory implements Provider {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public z_2 get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public static z_2 provideOkHttpClient(NetworkModule instance) {
    // A null client from the module reaches b_2.c here.
    return b_2.c(instance.provideOkHttpClient());
  }
}
