/*
 * Keeps a current directory path and a File opened from it to list directory contents, and tests
 * whether paths exist on external storage. The path starts at the external storage root and can be
 * changed with SetCurrentPath or reset by SetDefaultPathToCurrentPath, but the listing methods
 * read only m_pFile, which Open builds from the path at that moment; callers must set the path,
 * then call Open, then list. Before Open, or when the path is not a readable directory, the
 * listing methods return null and GetFileCount returns 0. The existence checks build their own
 * File and use none of this state.
 */
package com.welretec;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileExplore
{
    private String m_pPath = null;
    /**
     * Snapshot of m_pPath taken by Open; later path changes do not reach it until Open runs again.
     */
    private File m_pFile = null;

    public FileExplore()
    {
        m_pPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public void SetDefaultPathToCurrentPath(Activity pConatiner)
    {
        m_pPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String GetDefaultPath(Activity pContainer)
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String GetDownloadFolderPath(Activity pContainer)
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public String GetMusicFolderPath(Activity pContainer)
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    }

    public String GetCameraFolderPath(Activity pContainer)
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public void SetCurrentPath(Activity pConatiner, String pPath)
    {
        m_pPath = pPath;
    }

    public String GetCurrentPath(Activity pConatiner)
    {
        return m_pPath;
    }

    public void Open(Activity pConatiner)
    {

        if( null != m_pFile)
        {
            m_pFile = null;
            System.gc();
        }

        // Creating a File does not touch the disk, so Open succeeds even for a path that does not
        // exist; the problem appears later as null from list or listFiles.
        m_pFile = new File(m_pPath);
    }

    public String[] GetFileNameList(Activity pConatiner)
    {

        Log.d("FileExplore", "GetFileNameList()");

        if( null == m_pFile)
            return null;

        String[] pList = m_pFile.list();

        if(null == pList)
            return null;

        return pList;
    }

    public String[] GetFilePathList(Activity pContainer)
    {
        Log.d("FileExplore", "GetFilePathList()");

        String[] pPath = null;

        if( null != m_pFile)
        {
            File[] pList = m_pFile.listFiles();

            // GetFilePathList and GetFileTypeList each list the directory separately, so their
            // arrays line up index by index only if the directory does not change between the two
            // calls.
            if (null != pList)
            {
                pPath = new String[pList.length];

                for (int i = 0; i < pList.length; i++)
                {
                    File pFile = pList[i];

                    pPath[i] = pFile.getAbsolutePath();
                }
            }
        }

        return pPath;
    }

    public byte[] GetFileTypeList(Activity pContainer)
    {
        Log.d("FileExplore", "GetFilePathList()");

        byte[] pType = null;

        if( null != m_pFile)
        {
            File[] pList = m_pFile.listFiles();

            if (null != pList)
            {
                pType = new byte[pList.length];

                for (int i = 0; i < pList.length; i++)
                {
                    File pFile = pList[i];

                    // 1 marks a directory and 0 anything else, so a listing of one folder then one
                    // file gives {1, 0}.
                    pType[i] = (pFile.isDirectory()) ? (byte)1 : (byte)0;
                }
            }
        }

        return pType;
    }

    public File[] GetFileList(Activity pContainer)
    {
        Log.d("FileExplore", "GetFileList()");

        if( null == m_pFile)
            return null;

        File[] pList = m_pFile.listFiles();

        if(null == pList)
            return null;

        return pList;
    }

    public int GetFileCount(Activity pConatiner)
    {
        Log.d("FileExplore", "GetFileCount()");

        int iFileCount = 0;

        if( null != m_pFile)
        {
            String[] pFileNameList = m_pFile.list();

            // An empty directory and a missing or unreadable one both give 0, so the count alone
            // cannot tell them apart.
            if (null != pFileNameList)
                iFileCount = pFileNameList.length;
        }

        return iFileCount;
    }

    public boolean IsExistDirectory(Activity pContainer, String pDirPath)
    {
        Log.d("FileExplore", "IsExistDirectory()");

        File pDirectory = new File(pDirPath);

        if(!pDirectory.exists())
            return false;

        return pDirectory.isDirectory();
    }

    public boolean IsExistFile(Activity pContainer, String pFilePath)
    {
        Log.d("FileExplore", "IsExistFile()");

        File pFile = new File(pFilePath);

        if(!pFile.exists())
            return false;

        if(pFile.isDirectory())
            return false;

        // Only a regular file returns true; a missing path or a directory returns false.
        return pFile.isFile();
    }
}
