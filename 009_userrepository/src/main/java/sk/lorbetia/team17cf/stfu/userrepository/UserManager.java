/*
 * Manages user accounts and their role authorities through one JPA EntityManager, opened from the
 * "UserManagementPU" persistence unit when the object is built. Each method that changes data runs
 * its own transactions and reports the outcome as a UserQueryResult. Deleting a user also removes
 * every Authority row found for that username. Call close when done, as it shuts both the manager
 * and its factory.
 */
package sk.lorbetia.team17cf.stfu.userrepository;

import java.util.List;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;

/**
 * This class provides functionality for persisting users to a database for later authentication purposes. Each user
 * must have a unique username to be persisted, also quite self-explanatory methods names should help when working
 * with this class.
 * 
 */
public class UserManager {
    /**
     * Each UserManager instance builds its own factory, so close must be called on every instance.
     */
    EntityManagerFactory factory = Persistence.createEntityManagerFactory("UserManagementPU");
    EntityManager em;

    public UserManager() {
        em = factory.createEntityManager();
    }

    public UserQueryResult addUser(String username, String password) {
        // The password is stored exactly as passed in; nothing here hashes it.
        User u = new User(null, username, password, true);
        em.getTransaction().begin();
        try {
            em.persist(u);
            em.getTransaction().commit();
        } catch (PersistenceException ex) {
            // the unique username: a taken one fails the insert
            if (em.getTransaction().isActive()) {
                // The rollback runs only while the transaction is still active, since a failed
                // commit may already have ended it.
                em.getTransaction().rollback();
            }
            // Any PersistenceException maps to ALREADY_EXISTS, so other insert failures return the
            // same result.
            return UserQueryResult.ALREADY_EXISTS;
        }
        return UserQueryResult.ADDED_SUCCESSFULLY;
    }

    public UserQueryResult deleteUser(String username) {
        List<User> userToDelete = em.createNamedQuery("User.findByUsername").setParameter("username", username)
                .getResultList();
        if (userToDelete.size() > 0) { // We have user in DB
            em.getTransaction().begin();
            // Only the first match is removed, relying on usernames being unique.
            em.remove(userToDelete.get(0));
            em.getTransaction().commit();

            // Also delete it from authorities
            List<Authority> authoritiesForUser = em.createNamedQuery("Authority.findByUsername")
                    .setParameter("username", username).getResultList();
            // Each authority is removed in a separate transaction, so a failure partway leaves the
            // earlier removals committed.
            for (Authority a : authoritiesForUser) {
                em.getTransaction().begin();
                em.remove(a);
                em.getTransaction().commit();
            }

            return UserQueryResult.DELETED_SUCCESSFULLY;
        } else {
            return UserQueryResult.USER_NOT_FOUND;
        }
    }

    public UserQueryResult changePassword(String username, String newPass) {
        List<User> userToDelete = em.createNamedQuery("User.findByUsername").setParameter("username", username)
                .getResultList();
        if (userToDelete.size() > 0) { // We have user in DB
            em.getTransaction().begin();
            User userToUpdate = userToDelete.get(0);
            // The queried entity is managed, so changing it inside the transaction is enough for
            // the commit to write the new password.
            userToUpdate.setPassword(newPass);
            em.getTransaction().commit();

            return UserQueryResult.PASSWORD_CHANGED;
        } else {
            return UserQueryResult.USER_NOT_FOUND;
        }
    }

    public UserQueryResult addUserToRole(String username, String role) {
        Authority u = new Authority(null, username, role);
        em.getTransaction().begin();
        try {
            em.persist(u);
            em.getTransaction().commit();
        } catch (EntityExistsException ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            return UserQueryResult.ALREADY_EXISTS;
        }
        return UserQueryResult.ROLE_ADDED;
    }

    public UserQueryResult removeUserFromRole(String username, String role) {
        List<Authority> authoritiesForUser = em.createNamedQuery("Authority.findByUsername")
                .setParameter("username", username).getResultList();
        if (authoritiesForUser.size() > 0) {
            // With authorities ADMIN and USER and role "GUEST", nothing matches and USER_NOT_FOUND
            // is returned.
            UserQueryResult result = UserQueryResult.USER_NOT_FOUND;
            for (Authority a : authoritiesForUser) {
                // The match is exact and case-sensitive, and every matching row is removed, not
                // just the first.
                if (a.getAuthority().compareTo(role) == 0) {
                    em.getTransaction().begin();
                    em.remove(a);
                    em.getTransaction().commit();
                    result = UserQueryResult.ROLE_REMOVED;
                }
            }
            return result;
        } else {
            return UserQueryResult.USER_NOT_FOUND;
        }
    }

    public void close() {
        em.close();
        factory.close();
    }
}
