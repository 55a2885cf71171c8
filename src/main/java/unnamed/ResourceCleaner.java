/*
 * Deletes the file of a Resource.
 */
package unnamed;

public final class ResourceCleaner {
    private ResourceCleaner() { }

    static void clean(Resource resource) {
        resource.file.delete();
    }
}
