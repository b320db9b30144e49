/*
 * Runs the chat screen for one contact inside a ChatContainer activity, from which it takes the
 * chatroom id, contact, message list and outgoing-message map. onCreateView binds the views, sets
 * up a bottom-anchored message list and attaches listeners that load older history and emit typing
 * signals. Text, stickers, picked images and camera photos all go through sendMessage, which
 * builds a Message, shows it, stores it and queues a SendMessageTask on the SocketManager. Between
 * onStart and onStop the fragment is registered on EventBus and receives chatroom, emoji, history,
 * typing and sticker events on the main thread. Two background threads time the outgoing typing
 * signal and the incoming typing bar.
 */
package com.selvevik.liteplus.main.chat;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ActivityResultEvent;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.chat.busEvents.BuyStickersEvent;
import com.selvevik.liteplus.main.chat.busEvents.EmoticonEvent;
import com.selvevik.liteplus.main.chat.busEvents.LoadedFromHistoryEvent;
import com.selvevik.liteplus.main.chat.busEvents.StickerEvent;
import com.selvevik.liteplus.main.chat.busEvents.TypingEvent;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.ChatroomArrivedEvent;
import com.selvevik.liteplus.sockets.socketTasks.SendMessageTask;
import com.selvevik.liteplus.sockets.socketTasks.SendTypingTask;
import com.selvevik.liteplus.utils.PermissionHelper;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Must be hosted by a ChatContainer, since several methods cast getActivity() to that type.
 */
public class ChatFragment extends BaseFragment
{

   /**
    * Bind UI references
    */
   @Bind(R.id.rv_messages)
   protected RecyclerView rv_messages;

   /**
    * Container that holds either the emoji fragment or the stickers fragment; its visibility marks
    * whether the grid is open.
    */
   @Bind(R.id.emoticon_frame)
   protected FrameLayout fl_emoticon;

   /**
    * Besides binding, the typing-hide runnable may reassign this field by looking the view up
    * again.
    */
   @Bind(R.id.typing)
   protected LinearLayout ll_typing;

   @Bind(R.id.newMsgField)
   protected RelativeLayout rl_newMsgField;

   @Bind(R.id.ibtn_emoticons)
   protected ImageButton ibtn_emoticon;

   @Bind(R.id.ibtn_keyboard)
   protected ImageButton ibtn_keyboard;

   @Bind(R.id.ibtn_image)
   protected ImageButton ibtn_image;

   @Bind(R.id.ibtn_camera)
   protected ImageButton ibtn_camera;

   @Bind(R.id.text)
   protected EmojiconEditText et_text;

   @Bind(R.id.ibtn_send)
   protected ImageButton ibtn_send;

   /* ===================================================================================== */
   // Member Variables
   private Handler mainHandler;

   /**
    * May be null or empty until a ChatroomArrivedEvent supplies it or sendMessage asks the
    * container to wait for one.
    */
   private String chatroomID;
   /**
    * Domain from appUtils, used both as the key passed to executeSocketTask and as the argument of
    * each socket task.
    */
   private String uri;
   private String myID;
   private Contact contact;

   /**
    * String form of the camera output file URI; it is also written to shared preferences, and
    * getActivityResult reads it back from there.
    */
   private String takenImagePath;
   /**
    * EXIF orientation read after a camera shot and passed to prepareImageForSending; starts at 0
    * and is set to -1 after each image send.
    */
   private int takenImageOrientation;
   private MessageAdapter messageAdapter;

   private AlertDialog stickerDialog;

   private ProgressDialog loadingImageDialog;

   private LinearLayoutManager linearLayoutManager;

   private File photoFile;

   private boolean emoticonGridShowing;

   /**
    * True while an outgoing typing signal is inside its timing window; set on the main thread in
    * onTextChanged and cleared on the emitTyping thread.
    */
   private volatile boolean mTyping;
   private int contactAppVersion;

   /**
    * Armed by checkIfHistoryAble when the list is scrolled away from the first item, consumed by
    * onScrolled when the top is reached.
    */
   private boolean historyScroll;

   /**
    * Request codes for runtime permission prompts, matched in onRequestPermissionsResult.
    */
   private final int PERMISSIONS_PICK_PHOTO = 200, PERMISSIONS_OPEN_CAMERA = 201;
   /**
    * sleepingTyping times the outgoing typing window; showTypingThread times how long the incoming
    * typing bar stays visible. Each is interrupted to end its wait early.
    */
   private Thread sleepingTyping = null, showTypingThread=null;
   /**
    * Written on the main thread by displayTypingBar and read by showTypingThread when it starts
    * sleeping.
    */
   private int stay_on_time=0;

   /**
    * Length of one outgoing typing window; the receiver is told 1500 + 500 = 2000 ms, so the bar
    * outlasts the window by 500 ms and a new signal can arrive before it hides.
    */
   private static final int TYPING_TIMER_LENGTH = 1500; // ms

   /**
    * Request codes passed to the activity's startActivityForResult and matched in
    * getActivityResult.
    */
   public static final int SELECT_PHOTO = 100;
   public static final int TAKE_PHOTO = 101;
   private static final int TYPING_DELTA = 500;


   /* ===================================================================================== */
   // Fragment Lifecycle Callbacks

   @Override
   public void onCreate(Bundle savedInstance)
   {
      // Tracking fields are set before the base onCreate runs.
      shouldTrack = true;
      screenName = "/chatScreen";
      category = "chatActivity";
      super.onCreate(savedInstance);
      myID = sharedPreferencesHelper.getUserID();
      uri = appUtils.getDomain();

      // Handler on the main looper, used by showTypingThread to hide the typing bar on the UI
      // thread.
      mainHandler = new Handler(getActivity().getMainLooper());
      historyScroll = false;

   }

   @Override
   public void onAttach(Activity activity)
   {
      // The cast below throws ClassCastException if the host activity is not a ChatContainer.
      super.onAttach(activity);

      ((ChatContainer) getActivity()).resetChatIcon();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.chat_fragment_chat, container, false);
      ButterKnife.bind(this, view);

      // The contact may be null; then contactAppVersion stays 0, which sendSticker treats as below
      // 36 and sends the sticker as a text message instead.
      chatroomID = ((ChatContainer) getActivity()).getChatroomID();
      contact = ((ChatContainer) getActivity()).getContact();
      if (contact != null)
         contactAppVersion = contact.getAppVersion();

      rv_messages.setHasFixedSize(false);
      linearLayoutManager = new LinearLayoutManager(getActivity());
      // Stacking from the end keeps the newest messages at the bottom and fills short lists from
      // the bottom up.
      linearLayoutManager.setStackFromEnd(true);
      linearLayoutManager.setSmoothScrollbarEnabled(true);

      rv_messages.setLayoutManager(linearLayoutManager);
      // The adapter starts empty; onResume hands it the container's message list.
      messageAdapter = new MessageAdapter(new ArrayList<>(), (Messenger) getActivity().getApplication());

      rv_messages.setAdapter(messageAdapter);

      et_text.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {
            // empty method
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            // One typing signal per window: for "hello" typed within 1500 ms, the first character
            // sets mTyping and emits, and the next four see mTyping true and send nothing.
            // Deleting to an empty field emits nothing.
            if (et_text.getText().length() != 0)
               if (!mTyping)
               {
                  mTyping = true;
                  emitTyping();
               }

         }

         @Override
         public void afterTextChanged(Editable s)
         {
            // empty method
         }
      });


      et_text.setOnTouchListener(new View.OnTouchListener()
      {
         @Override
         public boolean onTouch(View v, MotionEvent event)
         {
            // Tapping into the text field closes the emoticon grid so the keyboard can replace it.
            // Returning false lets the field still take focus.
            if (MotionEvent.ACTION_UP == event.getAction() && fl_emoticon.getVisibility() == View.VISIBLE)
               hideEmoticonGrid();

            return false;
         }
      });

      rv_messages.setOnTouchListener(new View.OnTouchListener()
      {
         @Override
         public boolean onTouch(View view, MotionEvent motionEvent)
         {
            // Only acts when some view has focus: an open keyboard is hidden first, otherwise an
            // open emoticon grid is closed. Returning false lets the list still scroll.
            if (getActivity().getCurrentFocus() != null)
            {
               InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
               if (imm != null && imm.isAcceptingText())
                  imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
               else if (fl_emoticon.getVisibility() == View.VISIBLE)
                  hideEmoticonGrid();
            }
            return false;
         }
      });

      /*
        Retrieves older messages from history
        whenever the user is scrolling up
       */
      rv_messages.addOnScrollListener(new RecyclerView.OnScrollListener()
      {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState)
         {
            // Called on every scroll state change, so starting a drag away from the first item
            // arms history loading.
            checkIfHistoryAble();
            super.onScrollStateChanged(recyclerView, newState);
         }
      });

      /*
        Retrieves older messages from history
        whenever the user displayed linearlayout
        view is on top
       */

      rv_messages.addOnScrollListener(new RecyclerView.OnScrollListener()
      {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy)
         {
            // True when item 0 is the first visible one and its top edge is at 0, meaning the list
            // is fully at the top. Example: scrolling from item 5 arms historyScroll; reaching the
            // top appends history once and disarms, so another load needs scrolling away from item
            // 0 again.
            boolean currentItemHidden = linearLayoutManager.findFirstVisibleItemPosition() == 0;
            View v = rv_messages.getChildAt(0);
            int offset = (v == null) ? 0 : v.getTop();

            if (currentItemHidden && offset == 0 && historyScroll)
            {
               ((ChatContainer) getActivity()).appendHistory();
               ((ChatContainer) getActivity()).repositionMessages();
               historyScroll = false;
            }
         }
      });

      return view;
   }

   @Override
   public void onStart()
   {
      super.onStart();
      // Registration is tied to onStart/onStop, so events posted while stopped are missed unless
      // sticky.
      EventBus.getDefault().register(this);

      // A result posted as a sticky event while the fragment was stopped, for example while the
      // picker or camera was in front, is handled here once and removed so the next onStart does
      // not handle it again.
      ActivityResultEvent activityResultEvent = EventBus.getDefault().getStickyEvent(ActivityResultEvent.class);
      if (activityResultEvent != null)
      {
         getActivityResult(activityResultEvent);
         EventBus.getDefault().removeStickyEvent(activityResultEvent);
      }
   }


   @Override
   public void onStop()
   {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }

   @Override
   public void onResume()
   {
      super.onResume();

      // openImagePicker shows this dialog before launching the picker, and returning from the
      // picker resumes the fragment.
      if (loadingImageDialog != null && loadingImageDialog.isShowing())
         loadingImageDialog.dismiss();

      // The adapter takes the container's list on every resume, then the list scrolls toward the
      // end.
      messageAdapter.setData(((ChatContainer) getActivity()).messages);
      rv_messages.smoothScrollToPosition(messageAdapter.getItemCount());
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser)
   {
      super.setUserVisibleHint(isVisibleToUser);

   }

   @Override
   public void onPause()
   {
      super.onPause();
      // Exceptions from hiding the grid or keyboard are only printed, so pausing never fails here.
      try
      {
         hideEmoticonGrid();
         InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
         if (imm != null)
            imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);

      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Closes an open emoticon grid and puts the input bar back at 98 dp along the bottom with text
    * and send visible; it does nothing when the grid is closed or the view is unbound.
    */
   public void onBackPressed()
   {
      if (fl_emoticon != null && fl_emoticon.getVisibility() == View.VISIBLE)
      {
         final int height = dpToPx(98);
         RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
         fl_emoticon.setVisibility(View.GONE);
         p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         rl_newMsgField.setLayoutParams(p);

         et_text.setVisibility(View.VISIBLE);
         ibtn_send.setVisibility(View.VISIBLE);
      }
   }

   /* ===================================================================================== */
   // Helper methods

   private void checkIfHistoryAble()
   {
      // Position 0 never arms loading, so a list that is already at the top does not request
      // history on a mere state change.
      if (linearLayoutManager.findFirstVisibleItemPosition() > 0)
         historyScroll = true;
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
   {
      // Only the first grant result is checked; a cancelled prompt gives an empty array and is
      // handled as a denial with a toast.
      switch (requestCode)
      {
         case PERMISSIONS_PICK_PHOTO:
         {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
               openImagePicker();
            }
            else
            {
               Toast.makeText(getActivity(), "READ EXTERNAL STORAGE permission denied", Toast.LENGTH_SHORT).show();
               return;
            }
            return;
         }

         case PERMISSIONS_OPEN_CAMERA:
         {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
               openCamera();
            }
            else
            {
               Toast.makeText(getActivity(), "CAMERA permission denied", Toast.LENGTH_SHORT).show();
               return;
            }
            return;
         }
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   /* ===================================================================================== */
   // Bind Methods
   @OnClick(R.id.ibtn_send)
   protected void sendTextMsg()
   {
      // Whitespace-only input such as "   " trims to empty and is not sent, but the field is still
      // cleared.
      String text = et_text.getText().toString().trim();
      if (!text.isEmpty())
      {
         sendMessage(Message.Type.TEXT, text);

         // Tracked after sendMessage returns, including when it only reported that there is no
         // connection.
         eventHelper.trackEvent("send", "Text");
      }

      et_text.setText("");
   }

   @OnClick(R.id.ibtn_emoticons)
   protected void ibtnEmoticonClick()
   {
      showEmoticonGrid(false);
   }

   @OnClick(R.id.ibtn_keyboard)
   protected void ibtnKeyboardClick()
   {
      if (fl_emoticon.getVisibility() == View.VISIBLE)
         hideEmoticonGrid();

      // Closes the grid first, then focuses the text field and forces the soft keyboard open.
      et_text.requestFocus();
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(et_text, InputMethodManager.SHOW_FORCED);
   }

   @OnClick(R.id.ibtn_sticekrs)
   protected void ibtnStickersClick()
   {
      showEmoticonGrid(true);
   }

   @OnClick(R.id.ibtn_image)
   protected void ibtnImageClick()
   {
      // When the check returns false, the picker is opened from onRequestPermissionsResult if the
      // grant arrives under PERMISSIONS_PICK_PHOTO.
      if (PermissionHelper.checkOrRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSIONS_PICK_PHOTO))
         openImagePicker();
   }

   private void openImagePicker()
   {
      // The dialog is dismissed in onResume or getActivityResult, or at once below when no app can
      // handle the intent.
      loadingImageDialog = ProgressDialog.show(getActivity(), "", "Loading image", false);
      Intent choose = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
      // Limits the chooser to content already on the device.
      choose.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

      if (choose.resolveActivity(getActivity().getPackageManager()) != null)
      {
         // Started from the activity, so the result goes to the activity; getActivityResult
         // matches it by SELECT_PHOTO.
         getActivity().startActivityForResult(Intent.createChooser(choose, "Choose an image"), SELECT_PHOTO);
         eventHelper.trackEvent("send", "Image");
      }
      else
         loadingImageDialog.dismiss();
   }

   @OnClick(R.id.ibtn_camera)
   protected void ibtnCameraClick()
   {
      if (PermissionHelper.checkOrRequestPermission(this, Manifest.permission.CAMERA, PERMISSIONS_OPEN_CAMERA))
         openCamera();
   }

   private void openCamera()
   {
      Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // Ensure that there's a camera activity to handle the intent
      if (takePicture.resolveActivity(getActivity().getPackageManager()) != null)
      {
         // If creating the file throws, photoFile stays null and the camera is not launched, with
         // no message to the user.
         photoFile = null;
         try
         {
            photoFile = createImageFile();
         }
         catch (IOException ex)
         {
            // Error occurred while creating the File
         }
         // Continue only if the File was successfully created
         if (photoFile != null)
         {
            Uri takenImageUri = Uri.fromFile(photoFile);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, takenImageUri);
            if (takePicture.resolveActivity(getActivity().getPackageManager()) != null)
            {
               // Start the image capture intent to take photo
               getActivity().startActivityForResult(takePicture, TAKE_PHOTO);
               // getActivityResult reads the path back from preferences rather than from this
               // field.
               takenImagePath = takenImageUri.toString();

               sharedPreferencesHelper.storeCapturedImagePath(takenImagePath);
               eventHelper.trackEvent("send", "Camera image");
            }
         }
      }
   }


   /* ===================================================================================== */
   // Private Members

   private void showEmoticonGrid(final boolean stickers)
   {
      // The fragment is swapped in first; if the keyboard is up it is hidden and the layout change
      // waits 200 ms, otherwise it runs with no delay.
      emoticonGridShowing = true;

      if (stickers)
         setStickersFragment();
      else
         setEmoticonFragment(false);

      int delay = 0;
      if (getActivity().getCurrentFocus() != null)
      {
         InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm != null && imm.isAcceptingText())
         {
            imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
            delay = 200;
         }
      }
      // This local handler shadows the field of the same name.
      final Handler mainHandler = new Handler(getActivity().getMainLooper());
      mainHandler.postDelayed(new Runnable()
      {
         @Override
         public void run()
         {
            if (stickers)
            {
               et_text.setVisibility(View.GONE);
               ibtn_send.setVisibility(View.GONE);
            }

            // Stickers shrink the input bar to 35 dp with text and send hidden; emoticons keep 98
            // dp. The grid takes half the screen height, minus the bar for emoticons: on a 1920 px
            // screen with xdpi 320, 960 - 196 = 764 px.
            int height;
            if (stickers)
               height = dpToPx(35);
            else
               height = dpToPx(98);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            p.addRule(RelativeLayout.ABOVE, R.id.emoticon_frame);
            rl_newMsgField.setLayoutParams(p);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams params = fl_emoticon.getLayoutParams();
            params.height = stickers ? size.y / 2 : size.y / 2 - height;
            fl_emoticon.setVisibility(View.VISIBLE);

            if (!stickers)
            {
               et_text.setVisibility(View.VISIBLE);
               ibtn_send.setVisibility(View.VISIBLE);
            }
         }
      }, delay);
   }

   /**
    * Restores the bar to 98 dp at the parent's bottom and shows text and send again, whichever
    * grid was open.
    */
   private void hideEmoticonGrid()
   {
      emoticonGridShowing = false;

      final int height = dpToPx(98);
      RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
      et_text.setVisibility(View.VISIBLE);
      ibtn_send.setVisibility(View.VISIBLE);
      fl_emoticon.setVisibility(View.GONE);
      p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      rl_newMsgField.setLayoutParams(p);
   }

   /**
    * A new StickersFragment replaces whatever the emoticon frame currently holds.
    */
   private void setStickersFragment()
   {
      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      StickersFragment fragment = new StickersFragment();
      fragmentTransaction.replace(R.id.emoticon_frame, fragment).commit();
   }

   private void setEmoticonFragment(boolean useSystemDefault)
   {
      // Called from a click on the main thread, so runOnUiThread runs this at once.
      getActivity().runOnUiThread(new Runnable()
      {
         @Override
         public void run()
         {
            ibtn_send.setVisibility(View.VISIBLE);
            et_text.setVisibility(View.VISIBLE);
         }
      });

      getFragmentManager().beginTransaction()
         .replace(R.id.emoticon_frame, EmojiconsFragment.newInstance(useSystemDefault))
         .commit();

   }

   /**
    * Scales by the horizontal physical dpi over 160: with xdpi 320, 98 dp gives round(98 * 2) =
    * 196 px.
    */
   private int dpToPx(int dp)
   {
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
   }


   /**
    * Builds a name from a per-user counter plus one: with the stored counter at 7, the name is
    * 8.jpg, or 8(1).jpg, 8(2).jpg and so on while those exist. Only a path is returned; no file is
    * created here. The counter is saved before returning.
    */
   private File createImageFile() throws IOException
   {
      int imageID = sharedPreferencesHelper.getCurrentImageID(myID);
      imageID++;
      File imageFile;
      File dir = new File(Environment.getExternalStorageDirectory(), "messengerGallery");
      dir.mkdirs();
      int i = 0;
      String imageName = String.valueOf(imageID) + ".jpg";
      imageFile = new File(dir, imageName);
      dir.setReadable(true);
      dir.setWritable(true);
      while (imageFile.exists())
      {
         i++;
         imageName = String.valueOf(imageID) + "(" + String.valueOf(i) + ").jpg";
         imageFile = new File(dir, imageName);
      }

      sharedPreferencesHelper.storeCurrentImageID(myID, imageID);
      return imageFile;
   }

   private void sendMessage(Message.Type type, String msg)
   {
      // Without a connection the user is told and nothing is stored or queued.
      if (!appUtils.isConnected())
         displayNotConnected();
      else
      {
         if (chatroomID == null || chatroomID.isEmpty())
            chatroomID = ((ChatContainer) getActivity()).waitForChatroom();

         // Any exception inside this block is printed and the user is told the message was not
         // sent.
         Uri imageUri = null;
         try
         {
            Message message = new Message();
            // Local and sender time are the same UTC instant.
            message.setLocalTime(new DateTime(DateTimeZone.UTC).toDate());
            message.setSenderTime(message.getLocalTime());
            // The random UUID is the message id and is also passed to prepareImageForSending.
            String uuid = UUID.randomUUID().toString();
            message.setMid(uuid);
            message.setChatroom_id(chatroomID);
            message.setSender(myID);
            // A null contact throws here, which the catch below turns into the not-sent toast.
            message.setReceiver(contact.getCid());
            message.setType(type.getDesc());
            // For images the incoming text is a URI string; the text sent over the network is what
            // prepareImageForSending returns.
            if (type.equals(Message.Type.PNG) || type.equals(Message.Type.JPG))
            {
               imageUri = Uri.parse(msg);
               msg = appUtils.prepareImageForSending(imageUri, uuid, takenImageOrientation);
               takenImageOrientation = -1;
            }
            message.setText(msg);

            // Ending the typing window early clears mTyping, so the next keystroke sends a fresh
            // typing signal.
            if (sleepingTyping != null)
               sleepingTyping.interrupt();

            // The socket task gets a copy, because the message text is overwritten below with a
            // local file path for display and storage. It is queued once the row is stored, so the
            // server's ack always finds the row.
            Message networkCopy = copyMessage(message);

            if (type.equals(Message.Type.JPG) || type.equals(Message.Type.PNG))
            {
               String path = appUtils.getRealPath2(imageUri);
               if (path == null)
                  path = appUtils.getRealPathFromURI_online(imageUri);
               if (path == null)
                  path = appUtils.getRealPathFromURI(imageUri);
               if (path == null && imageUri != null)
               {
                  String[] parts = imageUri.toString().split("file://");
                  if (parts.length > 1)
                     path = parts[1];
               }
               message.setText(path);
            }
            // Records the message by id so the container can find this outgoing row later, even
            // after older messages are inserted above it. The message is appended before insert(),
            // so it shows even if persistence fails afterwards.
            messageAdapter.append(message);
            ((ChatContainer) getActivity()).outgoing_message_map.put(message.getMid(), message);
            rv_messages.smoothScrollToPosition(messageAdapter.getItemCount());
            message.insert();
            // Queued after insert, using the copy that still holds the network text.
            SocketManager.getInstance(getActivity()).executeSocketTask(uri, new SendMessageTask(uri, networkCopy));
         }
         catch (Exception e)
         {
            e.printStackTrace();
            Toast.makeText(getActivity(), "The message could not be sent", Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * Copies nine fields, so the network message keeps the text prepared for sending while the
    * original is later given a local path.
    */
   private Message copyMessage(Message message)
   {
      Message copyM = new Message();
      copyM.setServerTime(message.getServerTime());
      copyM.setLocalTime(message.getLocalTime());
      copyM.setSenderTime(message.getSenderTime());
      copyM.setMid(message.getMid());
      copyM.setChatroom_id(message.getChatroom_id());
      copyM.setSender(message.getSender());
      copyM.setReceiver(message.getReceiver());
      copyM.setType(message.getType());
      copyM.setText(message.getText());

      return copyM;
   }

   /**
    * Does nothing until onCreateView has created the adapter.
    */
   public void updateList()
   {
      if (messageAdapter != null)
         messageAdapter.notifyDataSetChanged();
   }

   // EVENT BUS Methods

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void handleChatroomArrived(ChatroomArrivedEvent event)
   {
      // Only a chatroom for this contact is taken, and only when none is known yet, so the first
      // id received stays.
      if (contact != null && contact.getCid().equals(event.getContactID()))
         if (chatroomID == null || chatroomID.isEmpty())
         {
            chatroomID = event.getChatroomID();
            messageAdapter.notifyDataSetChanged();
         }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void handleEmoticonInput(EmoticonEvent event)
   {
      Emojicon emojicon = event.getEmojicon();

      // A null emojicon means backspace.
      if (emojicon == null)
         EmojiconsFragment.backspace(et_text);
      else
         EmojiconsFragment.input(et_text, emojicon);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void historyMessagesLoadaed(LoadedFromHistoryEvent event)
   {
      messageAdapter.notifyDataSetChanged();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void trackBuyStickers(BuyStickersEvent event)
   {
      // The purchased case adds a price suffix to the tracked label.
      if (event.isHasPurchased())
         eventHelper.trackEvent("click", "buy stickers " + event.getTitle() + " $1.99");
      else
         eventHelper.trackEvent("click", "buy stickers " + event.getTitle());
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void displayTypingBar(TypingEvent event)
   {
      // Events for other chatrooms, negative stay times or senders other than this contact are
      // ignored.
      String chatID = event.getChatroomID();
      if (chatID.equals(chatroomID))
      {
         stay_on_time = event.getStayOnTime();
         if(stay_on_time<0) return;

         String from = event.getSenderID();
         if (contact.getCid().equals(from))
         {
            ll_typing.setVisibility(View.VISIBLE);
            // Each event restarts the hide timer: events at 0 ms and 1000 ms, each lasting 2000
            // ms, hide the bar at 3000 ms because the first timer is interrupted.
            if(showTypingThread!=null)
               showTypingThread.interrupt();
            showTypingThread = new Thread()
            {
               public void run()
               {
                  try
                  {
                     // An interrupted sleep jumps to the catch, so nothing is posted and the newer
                     // timer decides when the bar hides.
                     sleep(stay_on_time);

                     Runnable changeTyping = new Runnable()
                     {
                        @Override
                        public void run()
                        {
                           try
                           {
                              // ll_typing is null after unbind. Re-looking it up from the view avoids a
                              // crash when the timer fires after the view is gone.
                              if (ll_typing == null)
                              if (getView() == null)
                                 return;
                              else
                              {
                                 ll_typing = (LinearLayout) getView().findViewById(R.id.typing);
                                 if (ll_typing == null)
                                    return;
                              }
                              ll_typing.setVisibility(View.GONE);
                           }
                           catch (Exception e)
                           {
                              e.printStackTrace();
                           }
                        }
                     };
                     mainHandler.post(changeTyping);
                  }
                  catch (Exception e)
                  {
                     // Interruption is the normal way to cancel this timer, so only other
                     // exceptions are printed.
                     if (!e.getClass().equals(InterruptedException.class))
                        e.printStackTrace();

                  }
               }
            };
            showTypingThread.start();


         }
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void sendSticker(StickerEvent event)
   {
      try
      {
         // Takes the part of the name after "drawable/"; a name without it throws, which is
         // reported, and the sticker is still sent.
         eventHelper.trackEvent("send", event.getName().split("drawable/")[1]);
      }
      catch (Exception e)
      {
         eventHelper.reportFatalException("Getting sticker name", e);
      }

      String msg = event.getUrl();
      Message.Type type = Message.Type.STICKER;
      // Contacts below version 36 get an explanatory text message instead of the sticker, plus a
      // dialog that replaces any earlier one.
      if (contactAppVersion < 36)
      {
         msg = getString(R.string.chat_stickerToOlderVersionMsg) + "https://play.google.com/store/apps/details?id=com.selvevik.liteplus&hl=en";
         type = Message.Type.TEXT;

         if (stickerDialog != null)
            stickerDialog.dismiss();

         stickerDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.chat_stickerFailedTitle).setMessage(contact.getDisplayName() + " " + getString(R.string.chat_stickerFailedMessage) + " " + contact.getDisplayName()).create();
         stickerDialog.setCancelable(true);
         stickerDialog.setCanceledOnTouchOutside(true);
         stickerDialog.show();

         eventHelper.trackEvent("system", "sending sticker to older version");
      }
      sendMessage(type, msg);
   }

   public void getActivityResult(ActivityResultEvent event)
   {
      // The dialog is dismissed whether or not the result is OK; request codes other than the two
      // below are ignored.
      if (loadingImageDialog != null)
         loadingImageDialog.dismiss();

      if (event.isOK())
         switch (event.getRequestCode())
         {
            case SELECT_PHOTO:
               try
               {
                  Uri imageUri = event.getReturnedData();
                  if (imageUri != null)
                  {
                     String path = imageUri.toString();
                     // Picked images are always sent as JPG, whatever their actual type.
                     sendMessage(Message.Type.JPG, path);
                  }
               }
               catch (Exception e)
               {
                  e.printStackTrace();
                  if (!e.getClass().equals(InterruptedException.class))
                     e.printStackTrace();
               }
               break;
            case TAKE_PHOTO:
               try
               {
                  // The path comes from preferences, set by openCamera when the camera was
                  // launched.
                  takenImagePath = sharedPreferencesHelper.getCapturedImagePath();
                  String path = takenImagePath;
                  String[] parts = path.split("file://");
                  if (parts.length > 1)
                     path = parts[1];

                  // Adds the new photo to the media store so other apps can see it.
                  MediaScannerConnection.scanFile(getActivity(), new String[]{path}, new String[]{"image/jpeg", "image/bmp", "image/gif", "image/jpg", "image/png"}, null);

                  File f = new File(path);
                  ExifInterface exif = new ExifInterface(f.getPath());
                  // Read before sendMessage, which passes it to prepareImageForSending and then
                  // resets it.
                  takenImageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                  sendMessage(Message.Type.JPG, takenImagePath);
                  // The stored path is cleared after sending, so a later result cannot resend the
                  // same photo.
                  takenImagePath = "";
                  sharedPreferencesHelper.storeCapturedImagePath(takenImagePath);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
                  if (!e.getClass().equals(InterruptedException.class))
                     e.printStackTrace();
               }
               break;
         }
   }

   /**
    * An arriving message also ends the typing bar: the timer is interrupted and the bar hidden at
    * once, but only after a typing timer has been started at least once.
    */
   public void addMessage()
   {
      messageAdapter.notifyDataSetChanged();
      rv_messages.smoothScrollToPosition(messageAdapter.getItemCount());

      if(showTypingThread!=null)
      {
         showTypingThread.interrupt();
         ll_typing.setVisibility(View.GONE);
      }
   }

   /**
    * Queues a typing signal that asks the receiver to show the bar for 2000 ms, then sleeps 1500
    * ms before the finally block reopens the window. Keeps typing for 3 seconds and two signals go
    * out, at 0 and about 1500 ms.
    */
   private void emitTyping()
   {
      sleepingTyping = new Thread()
      {
         public void run()
         {
            try
            {
               SocketManager.getInstance(getActivity()).executeSocketTask(uri, new SendTypingTask(uri, myID, chatroomID, TYPING_TIMER_LENGTH + TYPING_DELTA));
               sleep(TYPING_TIMER_LENGTH);
            }
            catch (Exception e)
            {
               if (!e.getClass().equals(InterruptedException.class))
                  e.printStackTrace();
            }
            finally
            {
               // Runs on a background thread. mTyping is volatile, so the main thread sees it
               // cleared whether the sleep finishes, is interrupted, or the send throws.
               mTyping = false;
            }
         }
      };
      sleepingTyping.start();
   }

   /**
    * Reads the bound frame, so it must only be called while the view is bound.
    */
   public boolean isEmoticonVisible()
   {
      return fl_emoticon.getVisibility() == View.VISIBLE;
   }
}
