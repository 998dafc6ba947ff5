package base.core.platform.roles;

import net.sqlcipher.database.SQLiteDatabase;

import app.roles.store.DefaultRoleStore;
import app.roles.store.Role;
import app.roles.store.RoleStore;

/**
 * The roles of the user as the screens read them: the role store of the user database, its
 * rows handed out as a Flowable
 */
public class RoleRepository {

    private final RoleStore store;

    public RoleRepository(final SQLiteDatabase database) {
        this.store = new DefaultRoleStore(database);
    }

    /**
     * Every role stored, read when subscribed
     */
    public io.reactivex.Flowable<Role> getRoles() {
        return io.reactivex.Flowable.defer(store::getRoles);
    }
}
