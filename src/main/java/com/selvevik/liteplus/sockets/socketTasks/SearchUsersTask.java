/*
 * Runs a user search over the socket and delivers the results on the EventBus as a
 * SearchUsersEvent. run builds the request from the query, an optional language filter, the offset
 * and a limit that is included only when positive, then emits "user search". The ack maps each
 * returned JSON entry to a User with Gson. Entries that fail to map are logged to SentryHelper,
 * with any email in "properties" masked, and skipped. An error in the reply as a whole posts an
 * empty list instead.
 */
package com.selvevik.liteplus.sockets.socketTasks;

import com.google.gson.Gson;
import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.main.search.busEvents.SearchUsersEvent;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.ServerMessagesHelper;

import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUsersTask implements Runnable {
  private String uri;
  private String query;
  private String language;
  private int offset;
  /**
   * Stays 0 when the four-argument constructor is used, which keeps "limit" out of the request.
   */
  private int limit;

  public SearchUsersTask(String uri, String query, String language, int offset) {
    this.uri = uri;
    this.query = query;
    this.language = language;
    this.offset = offset;
  }

  public SearchUsersTask(String uri, String query, String language, int offset, int limit) {
    this(uri, query, language, offset);
    this.limit = limit;
  }

  @Override
  public void run() {
    try {

      JSONObject req = new JSONObject();
      req.put("query", query);

      // A null language sends no "filters" object at all, not an empty one.
      if (language != null) {
        JSONObject filters = new JSONObject();
        filters.put("language", language);
        req.put("filters", filters);
      }
      req.put("offset", offset);
      // For example, with offset 20 and limit 0 the request carries only "query" and "offset": 20,
      // and with limit 10 it also carries "limit": 10.
      if (limit > 0)
        req.put("limit", limit);

      SocketManager.getInstance(null).getSocket(uri).getSocket()
          .emit("user search", req, new Ack() {
            @Override
            public void call(Object... args) {
              try {
                // Throws if the wrapper reports an error or holds no array, and the outer catch
                // then posts an empty result.
                JSONArray data = ServerMessagesHelper.checkWrapperStatusArray((JSONObject) args[0]);
                ArrayList<com.selvevik.liteplus.rest.JSON.User> userList = new ArrayList<>();
                // When there' an error with a JSON mapping, the exception is handled, so we can just continue onwards

                // Run through all the users and attempt to map them to the User POJO
                Gson gson = new Gson();
                // If one entry fails to map, the list still holds the others, so it can be shorter
                // than the reply array. For example, 5 entries with 1 bad one post 4 users.
                for (int i = 0; i < data.length(); i++) {
                  try {
                    userList.add(
                        gson.fromJson(data.getJSONObject(i).toString(), User.class));
                  } catch (Exception e) {
                    Map<String, String> extras = new HashMap<>();
                    // An entry without "properties" goes into the log extras as it is.
                    JSONObject json = data.getJSONObject(i);
                    JSONObject properties = json.optJSONObject("properties");
                    if (properties != null) {
                      // The original email value is replaced before the JSON is turned into a log
                      // string, so it never reaches the Sentry extras.
                      properties.remove("email");
                      properties.put("email", "***hidden***");
                      json.remove("properties");
                      json.put("properties", properties);
                    }

                    extras.put("user json", json.toString());
                    extras.put("cause", e.getMessage());
                    SentryHelper.logEvent(getClass().getName(),
                        Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras,
                        "cause", "gson from json", false);

                    e.printStackTrace();
                  }
                }

                // Pass the found users to the event bus
                EventBus.getDefault().post(new SearchUsersEvent(userList));
              } catch (Exception e) {
                e.printStackTrace();
                // An error reply or a malformed payload ends the search with no users.
                EventBus.getDefault().post(new SearchUsersEvent(new ArrayList<User>()));
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
