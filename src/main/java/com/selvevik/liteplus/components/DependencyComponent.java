/*
 * Declares the injection entry points for the app's dependency graph. A caller passes an object of
 * one of the listed types and gets its injected fields filled from helpers supplied by AppModule
 * and DependencyModule. The Singleton scope ties each helper to a single component, so all targets
 * injected through the same component share the same instances.
 */
package com.selvevik.liteplus.components;

import com.selvevik.liteplus.gcm.GcmRegistrationIntentService;
import com.selvevik.liteplus.gcm.MessengerGcmListenerService;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.BaseFragmentActivity;
import com.selvevik.liteplus.main.chat.MessageAdapter;
import com.selvevik.liteplus.main.chat.StickerAdapter;
import com.selvevik.liteplus.main.chat.StickerSetAdapter;
import com.selvevik.liteplus.main.login.ForgotPasswordDialog;
import com.selvevik.liteplus.modules.AppModule;
import com.selvevik.liteplus.modules.DependencyModule;
import com.selvevik.liteplus.sockets.SocketService;
import com.selvevik.liteplus.sockets.socketEvnets.ChatroomEvents;
import com.selvevik.liteplus.sockets.socketEvnets.ContactEvents;
import com.selvevik.liteplus.sockets.socketEvnets.GameEvents;
import com.selvevik.liteplus.sockets.socketEvnets.MessageEvents;
import com.selvevik.liteplus.sockets.socketEvnets.SettingsEvents;
import com.selvevik.liteplus.sockets.socketEvnets.StandardEvents;
import com.selvevik.liteplus.sockets.socketTasks.GetUserMeTask;
import com.selvevik.liteplus.sockets.socketTasks.acks.SocketTaskAck;

import dagger.Component;

import javax.inject.Singleton;

/**
 * AppModule must be given to the builder because it supplies the Application. DependencyModule can
 * be left out, in which case it is created with its no-argument constructor.
 */
@Singleton
@Component(
    modules = {
        AppModule.class,
        DependencyModule.class
    }
)


public interface DependencyComponent {
    // The overload is chosen by the static type of the argument. An object passed as
    // BaseFragmentActivity gets only the fields declared in that class and its supertypes, not
    // those of a subclass.
    void inject(BaseFragmentActivity baseFragmentActivity);

    void inject(BaseFragment baseFragment);

    void inject(GcmRegistrationIntentService gcmRegistrationIntentService);

    void inject(MessengerGcmListenerService messengerGcmListenerService);

    void inject(MessageAdapter messageAdapter);

    void inject(StickerAdapter stickerAdapter);

    void inject(StickerSetAdapter stickerSetAdapter);

    void inject(ForgotPasswordDialog forgotPasswordDialog);
    
    void inject(SocketService socketService);

    void inject(StandardEvents standardEvents);

    void inject(SettingsEvents settingsEvents);

    void inject(ContactEvents contactEvents);

    void inject(ChatroomEvents chatroomEvents);

    void inject(MessageEvents messageEvents);

    void inject(GameEvents gameEvents);

    void inject(GetUserMeTask getUserMeTask);

    void inject(SocketTaskAck socketTaskAck);


}
