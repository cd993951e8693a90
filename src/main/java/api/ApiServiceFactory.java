/*
 * Dagger-style provider for the SalesApi service: get() takes a Retrofit from the injected
 * provider and passes it to NetworkModule.provideApiService through the static helper, which
 * callers can also use directly with their own module and Retrofit.
 */
package api;

import javax.inject.Provider;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Provider {
  private final NetworkModule module;

  private final Provider<Retrofit> provider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SalesApi get() {
    // Nothing is cached here; each call asks the provider for a Retrofit and builds the service
    // again.
    return provideApiService(module, provider.get());
  }

  public static ApiServiceFactory create(NetworkModule module, Provider<Retrofit> provider) {
    return new ApiServiceFactory(module, provider);
  }

  public static SalesApi provideApiService(NetworkModule instance, Retrofit retrofit) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideApiService(retrofit));
  }
}
