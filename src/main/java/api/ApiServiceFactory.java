package api;

import a9.u_2;

import javax.inject.Provider;

import s6.b_2;

/**
 * Builds SalesApi lazily. Each get() asks the provider for a fresh value, then lets the module
 * create the service.
 */
public final class ApiServiceFactory implements Provider {
  private final NetworkModule module;

  private final Provider<u_2> provider;

  public ApiServiceFactory(NetworkModule module, Provider<u_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SalesApi get() {
    return provideApiService(module, provider.get());
  }

  public static ApiServiceFactory create(NetworkModule module, Provider<u_2> provider) {
    return new ApiServiceFactory(module, provider);
  }

  public static SalesApi provideApiService(NetworkModule instance, u_2 retrofit) {
    // The module's result goes through b_2.c before it is returned to the caller.
    return b_2.c(instance.provideApiService(retrofit));
  }
}
