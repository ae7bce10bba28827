// The app's Parse backend on this machine: parse-server on PostgreSQL, mounted at /parse on
// localhost:1337, with the placeholder images of public/ served from the same port. On start it
// empties each class of sample-data.json and loads its rows again, so a restart gives the same data.
const express = require('express');
const path = require('path');
const { ParseServer } = require('parse-server');

const port = 1337;
const serverURL = `http://localhost:${port}/parse`;
const appId = process.env.PARSE_APP_ID || 'makemoney-app';
const clientKey = process.env.PARSE_CLIENT_KEY || 'makemoney-client';
const masterKey = process.env.PARSE_MASTER_KEY || 'makemoney-master';
const databaseURI = process.env.DATABASE_URI
    || 'postgres://makemoney:makemoney@localhost:5432/makemoney';

async function loadSampleRows() {
  const headers = {
    'X-Parse-Application-Id': appId,
    'X-Parse-Master-Key': masterKey,
    'Content-Type': 'application/json',
  };
  const data = require('./sample-data.json');
  for (const [className, rows] of Object.entries(data)) {
    await fetch(`${serverURL}/purge/${className}`, { method: 'DELETE', headers });
    const requests = rows.map((body) => ({ method: 'POST', path: `/parse/classes/${className}`, body }));
    const response = await fetch(`${serverURL}/batch`, {
      method: 'POST', headers, body: JSON.stringify({ requests }),
    });
    if (!response.ok) {
      throw new Error(`${className}: ${response.status} ${await response.text()}`);
    }
  }
}

async function main() {
  const parseServer = new ParseServer({ databaseURI, appId, clientKey, masterKey, serverURL });
  await parseServer.start();
  const app = express();
  app.use('/parse', parseServer.app);
  app.use(express.static(path.join(__dirname, 'public')));
  await new Promise((resolve) => app.listen(port, 'localhost', resolve));
  await loadSampleRows();
  console.log(`sample rows loaded; serving ${serverURL}`);
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
