/*
 * Bundles the result of a software tree lookup into one serializable value: a tree root, a
 * repository list, the default repository, a hashtable of leaves and an int status. Callers should
 * check getOpStat first, because the status-only constructor leaves the other fields null.
 */
package compaq.ui.FilterDisplayer.criteria.components;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWTreeEventData
    implements Serializable
{
    DefaultMutableTreeNode root;
    Vector repositoryList;
    String defaultRepository;
    Hashtable leafHash;

int opStat;

    public SWTreeEventData(DefaultMutableTreeNode root, Vector repositoryList,
        String defaultRepository, Hashtable leafHash, int opStat)
    {
        this.root = root;
        this.repositoryList = repositoryList;
        this.defaultRepository = defaultRepository;
        this.leafHash = leafHash;
        this.opStat = opStat;
    }

    /**
     * Used when only a status is reported; every getter except getOpStat then returns null.
     */
    public SWTreeEventData(int opStat)
    {
        this.root = null;
        this.repositoryList = null;
        this.defaultRepository = null;
        this.leafHash = null;
        this.opStat = opStat;
    }

    public DefaultMutableTreeNode getRoot()
    {
        return root;
    }

    public Vector getRepositoryList()
    {
        return repositoryList;
    }

    public int getOpStat()
    {
        return opStat;
    }

    public String getDefaultRepository()
    {
        return defaultRepository;
    }

    public Hashtable getHashTable()
    {
        return leafHash;
    }
}
