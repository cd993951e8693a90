/*
 * A Dagger graph built from AppModule and NetworkModule. Callers take SalesApi and OkHttpClient
 * from it instead of constructing their own.
 */
package di;

import api.NetworkModule;
import api.SalesApi;

import javax.inject.Singleton;

import dagger.Component;

import okhttp3.OkHttpClient;

/**
 * The application's object graph: the sales API and the raw HTTP client, one of each.
 */
@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    SalesApi salesApi();

    OkHttpClient httpClient();
}
