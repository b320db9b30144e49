/*
 * Binds ten entity classes to a single DBFlow database definition, named "MessengerDatabase" and
 * at schema version 2. The constructor registers this definition with the DatabaseHolder for each
 * entity class. It then fills collections inherited from BaseDatabaseDefinition: the model list,
 * the table-name lookup, the per-class adapters, one container adapter and one migration keyed by
 * version. The overrides return fixed answers for the database name, the version, foreign keys,
 * consistency checks and backup. DBFlow reads these when it opens the database.
 */
package com.raizlabs.android.dbflow.config;

import com.selvevik.liteplus.persistance.databases.Migration1;
import com.selvevik.liteplus.persistance.entities.Chatroom;
import com.selvevik.liteplus.persistance.entities.Chatroom$Adapter;
import com.selvevik.liteplus.persistance.entities.ChatroomMember;
import com.selvevik.liteplus.persistance.entities.ChatroomMember$Adapter;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.Contact$Adapter;
import com.selvevik.liteplus.persistance.entities.ContactProfile;
import com.selvevik.liteplus.persistance.entities.ContactProfile$Adapter;
import com.selvevik.liteplus.persistance.entities.ContactProfile$Container;
import com.selvevik.liteplus.persistance.entities.GameLike;
import com.selvevik.liteplus.persistance.entities.GameLike$Adapter;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.Message$Adapter;
import com.selvevik.liteplus.persistance.entities.MusicLike;
import com.selvevik.liteplus.persistance.entities.MusicLike$Adapter;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.persistance.entities.ResendAction$Adapter;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState$Adapter;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.persistance.entities.UserAccount$Adapter;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * This is generated code. Please do not modify
 */
public final class MessengerDatabase$Database extends BaseDatabaseDefinition
    {
  /**
   * Each entity gets four registrations: the holder entry, the models entry, the
   * table-name-to-class entry and the class-to-adapter entry. A new entity needs all four, or
   * lookups by class or by table name will miss it.
   */
  public MessengerDatabase$Database(DatabaseHolder holder)
      {
    holder.putDatabaseForTable(TicTacToeGameState.class, this);
    holder.putDatabaseForTable(UserAccount.class, this);
    holder.putDatabaseForTable(MusicLike.class, this);
    holder.putDatabaseForTable(ContactProfile.class, this);
    holder.putDatabaseForTable(ChatroomMember.class, this);
    holder.putDatabaseForTable(Message.class, this);
    holder.putDatabaseForTable(ResendAction.class, this);
    holder.putDatabaseForTable(Contact.class, this);
    holder.putDatabaseForTable(GameLike.class, this);
    holder.putDatabaseForTable(Chatroom.class, this);
    
    // The migration list is stored under key 2, the same number getDatabaseVersion returns, so
    // Migration1 is the step tied to reaching version 2.
    List<Migration> migrations;
    migrations = new ArrayList<Migration>();
    migrations.add(new Migration1());
    migrationMap.put(2, migrations);
    
    // Table-name keys equal each class's simple name, so a lookup by table name such as "Message"
    // resolves back to Message.class.
    models.add(TicTacToeGameState.class);
    modelTableNames.put("TicTacToeGameState", TicTacToeGameState.class);
    modelAdapters.put(TicTacToeGameState.class, new TicTacToeGameState$Adapter());
    
    models.add(UserAccount.class);
    modelTableNames.put("UserAccount", UserAccount.class);
    modelAdapters.put(UserAccount.class, new UserAccount$Adapter());
    
    models.add(MusicLike.class);
    modelTableNames.put("MusicLike", MusicLike.class);
    modelAdapters.put(MusicLike.class, new MusicLike$Adapter());
    
    models.add(ContactProfile.class);
    modelTableNames.put("ContactProfile", ContactProfile.class);
    modelAdapters.put(ContactProfile.class, new ContactProfile$Adapter());
    
    models.add(ChatroomMember.class);
    modelTableNames.put("ChatroomMember", ChatroomMember.class);
    modelAdapters.put(ChatroomMember.class, new ChatroomMember$Adapter());
    
    models.add(Message.class);
    modelTableNames.put("Message", Message.class);
    modelAdapters.put(Message.class, new Message$Adapter());
    
    models.add(ResendAction.class);
    modelTableNames.put("ResendAction", ResendAction.class);
    modelAdapters.put(ResendAction.class, new ResendAction$Adapter());
    
    models.add(Contact.class);
    modelTableNames.put("Contact", Contact.class);
    modelAdapters.put(Contact.class, new Contact$Adapter());
    
    models.add(GameLike.class);
    modelTableNames.put("GameLike", GameLike.class);
    modelAdapters.put(GameLike.class, new GameLike$Adapter());
    
    models.add(Chatroom.class);
    modelTableNames.put("Chatroom", Chatroom.class);
    modelAdapters.put(Chatroom.class, new Chatroom$Adapter());
    
    // Only ContactProfile gets a container adapter, so container-based access is set up for that
    // table alone.
    modelContainerAdapters.put(ContactProfile.class,  new ContactProfile$Container());
    }
    
    @Override
    public final int getDatabaseVersion() {
      // Raising this number needs a matching migrationMap entry for the new version if existing
      // databases must be upgraded with custom steps.
      return 2;
      }
    
    @Override
    public final String getDatabaseName() {
      return "MessengerDatabase";
      }
    
    @Override
    public final boolean isForeignKeysSupported() {
      // Reports that foreign key constraints are not enabled for this database.
      return false;
      }
    
    @Override
    public final boolean areConsistencyChecksEnabled() {
      // Both this flag and backupEnabled below return false, so DBFlow does not turn on
      // consistency checks or backups for this database.
      return false;
      }
    
    @Override
    public final boolean backupEnabled() {
      return false;
      }
    }
