/*
 * Uploads local files to one Azure Blob Storage container named by getContainerName, and deletes
 * blobs from it, opening a fresh storage client from App.getAzureConnection on each call.
 * UploadFile builds the blob name from the "real" sub-folder, the owner, a caller folder and
 * either a record or a group/user pair, and returns the blob's URI. deleteFile takes blob names
 * relative to that container. No state is kept between calls, so the methods need no call order.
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
import java.util.ArrayList;

public class AzureManager {

    public static String getContainerName() {
        return "omr";
    }

    public static String getSubFolderName() {
        return ServerType.REAL.toString();
    }

    // region [ Producer ]
    public static void deleteFile(ArrayList<String> fileNames) throws Exception {

        deleteFile(fileNames.toArray(new String[fileNames.size()]));
    }

    /**
     * The account and client are created once, on the first non-empty name, so an array holding
     * only null or empty names never parses the connection string. A failure on a single blob is
     * printed and the loop moves on to the next name. A bad connection string throws out of the
     * method.
     */
    public static void deleteFile(String[] fileNames) throws Exception {
        CloudStorageAccount storageAccount = null;
        CloudBlobContainer container = null;
        CloudBlobClient blobClient = null;

        for (String fileName : fileNames) {

            if (!TextUtils.isEmpty(fileName)) {
                if (storageAccount == null) {
                    storageAccount = CloudStorageAccount.parse(App.getAzureConnection());
                }

                if (blobClient == null) {
                    blobClient = storageAccount.createCloudBlobClient();
                }

                if (!"".equals(getContainerName())) {
                    try {
                        container = blobClient.getContainerReference(getContainerName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // If no container reference could be obtained, this name is skipped and the rest
                // of the batch still runs.
                if (container == null) {
                    continue;
                }

                try {
                    CloudBlockBlob blob = container.getBlockBlobReference(fileName);
                    if (blob != null) {
                        if (blob.exists()) {
                            blob.delete();
                            System.out.println("#### Deleted (" + fileName + ")");
                        } else {
                            System.out.println("#### File not found (" + fileName + ")");
                        }
                    } else {
                        System.out.println("#### Uri is null (" + fileName + ")");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or zero-length, when neither recordId nor groupId is
     * positive, or when the upload fails. Errors while parsing the connection string or preparing
     * the container are not caught, so they propagate.
     */
    public static String UploadFile(int ownerId, String folderPath, int groupId, int userId, int recordId, File file, ListenableInputStream.ReadListener listener) throws Exception {

        String result = null;
        if (file == null || !file.exists() || file.length() == 0) {
            Log.d("SB", "empty file");
            return result;
        }

        String saveUri = getSubFolderName() + "/" + ownerId + "/" + folderPath + "/";

        // recordId wins over groupId. With ownerId 7, folderPath "photo", recordId 12 and file
        // a.jpg the name is real/7/photo/12/a.jpg; with recordId 0, groupId 3 and userId 5 it is
        // real/7/photo/3/5/a.jpg.
        if (recordId > 0) {
            saveUri += recordId;
        } else if (groupId > 0) {
            saveUri += (groupId + "/" + userId);
        } else {
            return result;
        }

        saveUri += ("/" + file.getName());

        Log.d("SB", "saveUri : " + saveUri);

        CloudStorageAccount storageAccount = CloudStorageAccount.parse(App.getAzureConnection());

        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

        CloudBlobContainer container = blobClient.getContainerReference(getContainerName());

        // createIfNotExists returns true only when it just created the container, so public
        // blob-level read access is set for a new container and an existing one keeps its
        // permissions.
        if (container.createIfNotExists()) {
            BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
            containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
            container.uploadPermissions(containerPermissions);
        }

        CloudBlockBlob blob = container.getBlockBlobReference(saveUri);
        try {
            // 업로드 진행과정을 통보받기 위해서는 ListenableInputStream객체를 업로드에 적용하여야 한다.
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
            // Lower-cases the constant name, so REAL yields the "real" prefix used in blob names.
            return name().toLowerCase();
        }
    }
    // endregion
}
