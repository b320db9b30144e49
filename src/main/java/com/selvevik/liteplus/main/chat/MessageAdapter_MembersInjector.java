/*
 * Fills MessageAdapter's sharedPreferencesHelper from a Dagger provider when the dependency
 * component injects an adapter. injectMembers rejects a null adapter with a NullPointerException.
 * The static helper sets the same field without that check.
 */
package com.selvevik.liteplus.main.chat;

import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageAdapter_MembersInjector implements MembersInjector<MessageAdapter>
{
    private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

    public MessageAdapter_MembersInjector(
            Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider)
    {
        // Java assertions are off unless enabled, so this null check runs only when they are
        // turned on.
        assert sharedPreferencesHelperProvider != null;
        this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
    }

    public static MembersInjector<MessageAdapter> create(
            Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider)
    {
        return new MessageAdapter_MembersInjector(sharedPreferencesHelperProvider);
    }

    @Override
    public void injectMembers(MessageAdapter instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // provider.get() runs on each injection, so whether adapters share one helper depends on
        // the provider's scope.
        instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    }

    public static void injectSharedPreferencesHelper(
            MessageAdapter instance,
            Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider)
    {
        instance.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    }
}
