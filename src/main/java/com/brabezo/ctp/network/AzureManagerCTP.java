/*
 * Uploads files to, and deletes blobs from, Azure Blob Storage containers chosen per file, where
 * container names are the lower-cased DataType constants. UploadFile writes into a caller-named
 * container under real/ownerId/recordId/fileNm and returns the blob URI. DeleteFile takes paths
 * whose first segment is the container name, splits each one into container and blob name, and
 * deletes the blob. Each call opens its own storage client from App.getAzureConnection, and no
 * state is shared between calls.
 */
package com.brabezo.ctp.network;

import android.text.TextUtils;
import android.util.Log;

import com.brabezo.ctp.common.App;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.FileInputStream;

public class AzureManagerCTP {

    /**
     * Matches the first path segment against the DataType names, with or without one leading
     * slash: "/img/real/7/12/a.jpg" gives "img", "mov/x.mp4" gives "mov", and any other first
     * segment gives null. The trailing slash in the test keeps a segment such as "imgs" from
     * matching.
     */
    public static String getContainerNameFromUri(String uri) {
        String token = "";
        if (uri.startsWith("/")) {
            token = "/";
        }
        for (DataType type : DataType.values()) {
            if (uri.startsWith(token + type.toString() + "/")) {
                return type.toString();
            }
        }
        return null;
    }

    public static String getSubFolderName() {
        return ServerType.REAL.toString();
    }

    // region [ Producer ]
    public static void DeleteFile(String[] uri) throws Exception {
        CloudStorageAccount storageAccount = null;
        CloudBlobContainer container = null;
        CloudBlobClient blobClient = null;
        String currentContainerName = "";
        for (String uriNm : uri) {
            if (!TextUtils.isEmpty(uriNm)) {
                if (storageAccount == null) {
                    storageAccount = CloudStorageAccount.parse(App.getAzureConnection());
                }
                if (blobClient == null) {
                    blobClient = storageAccount.createCloudBlobClient();
                }
                // Strips the blob endpoint's own path from the front of the string, so what
                // remains starts with the container segment.
                uriNm = uriNm.replaceFirst("^" + storageAccount.getBlobEndpoint().getPath() + "/", "/");
                String containerName = getContainerNameFromUri(uriNm);
                // The container reference is fetched again only when the container name changes,
                // so paths grouped by container reuse one reference. currentContainerName is
                // updated only after a successful lookup.
                if (!currentContainerName.equals(containerName)) {
                    try {
                        container = blobClient.getContainerReference(containerName);
                        currentContainerName = containerName;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (container == null) {
                    continue;
                }

                try {
                    // Removes the optional leading slash and the container segment, so
                    // "/img/real/7/12/a.jpg" leaves the blob name "real/7/12/a.jpg".
                    String removeTarget = "^/?" + currentContainerName + "/";
                    String fileNm = uriNm.replaceFirst(removeTarget, "");
                    CloudBlockBlob blob = container.getBlockBlobReference(fileNm);
                    if (blob != null) {
                        if (blob.exists()) {
                            blob.delete();
                            System.out.println("#### Deleted (" + fileNm + ")");
                        } else {
                            System.out.println("#### File not found (" + fileNm + ")");
                        }
                    } else {
                        System.out.println("#### Uri is null (" + fileNm + ")");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike AzureManager.UploadFile, the blob name uses the caller's fileNm rather than the
     * file's own name, and it always includes recordId, even when recordId is zero. For example,
     * ownerId 7, recordId 12 and fileNm a.jpg give real/7/12/a.jpg. Returns null for a missing or
     * empty file or for a failed upload; setup errors propagate.
     */
    public static String UploadFile(String containerName, int ownerId, int recordId, File file, String fileNm, ListenableInputStream.ReadListener listener) throws Exception {
        String result = null;
        if (file == null || !file.exists() || file.length() == 0) {
            return result;
        }

        String saveUri = getSubFolderName() + "/" + ownerId + "/" + recordId + "/" + fileNm;

        Log.d("AZU_Mng", "saveUri:" + saveUri);

        CloudStorageAccount storageAccount = CloudStorageAccount.parse(App.getAzureConnection());

        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

        CloudBlobContainer container = blobClient.getContainerReference(containerName);

        if (container.createIfNotExists()) {
            BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
            containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
            container.uploadPermissions(containerPermissions);
        }

        CloudBlockBlob blob = container.getBlockBlobReference(saveUri);

        try {
            if (listener != null) {
                try (FileInputStream fis = new FileInputStream(file);
                     ListenableInputStream lis = new ListenableInputStream(fis, listener, 8192)) {
                    blob.upload(lis, file.length());
                }
            } else {
                blob.uploadFromFile(file.getAbsolutePath());
            }

            result = blob.getUri().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
    // endregion

    // region [ Enum ]
    private enum ServerType {
        REAL,
        DEV;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    private enum DataType {
        IMG,
        MOV;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }
    // endregion
}
