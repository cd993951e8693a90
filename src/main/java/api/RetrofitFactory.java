package api;

import a9.u_2;

import javax.inject.Provider;

import s6.b_2;

import x7.z_2;

/**
 * Builds the retrofit instance from the module, pulling the HTTP client from the provider on each
 * get() call.
 */
public final class RetrofitFactory implements Provider {
  private final NetworkModule module;

  private final Provider<z_2> provider;

  public RetrofitFactory(NetworkModule module, Provider<z_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public u_2 get() {
    return provideRetrofit(module, provider.get());
  }

  public static RetrofitFactory create(NetworkModule module, Provider<z_2> provider) {
    return new RetrofitFactory(module, provider);
  }

  public static u_2 provideRetrofit(NetworkModule instance, z_2 client) {
    // The module's result goes through b_2.c before it is returned.
    return b_2.c(instance.provideRetrofit(client));
  }
}
